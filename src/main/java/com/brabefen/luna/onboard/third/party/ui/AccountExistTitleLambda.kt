@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar

// Top bar showing the "account exists" title; all other bar options use their defaults.
internal val AccountExistTitleLambda: @Composable () -> Unit = {
    PelneTroMediumTopBar(stringResource(R.string.setup_third_party_account_exist_title))
}
