@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar

// Top bar showing the "welcome back" title; all other bar options use their defaults.
internal val WelcomeBackTitleLambda: @Composable () -> Unit = {
    PelneTroMediumTopBar(stringResource(R.string.setup_third_party_welcome_back_title))
}
