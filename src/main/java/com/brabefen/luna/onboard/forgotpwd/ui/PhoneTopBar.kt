/*
 * Draws a medium Material 3 top bar titled with the phone title string resource and a left-arrow
 * navigation icon, passing navigation clicks to the onBack callback; the experimental Material 3
 * API is opted into.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

class PhoneTopBar(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PelneTroMediumTopBar(
            stringResource(R.string.setup_forgot_my_pwd_phone_title),
            Icons.ARROW_LEFT.resId,
            onNavigationClick = this.onBack,
        )
    }
}
