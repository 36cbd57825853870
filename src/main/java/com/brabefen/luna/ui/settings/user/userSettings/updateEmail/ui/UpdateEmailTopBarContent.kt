/*
 * Draws the centred top bar for the email settings screen. Its left-arrow navigation icon calls
 * onBack. Invoke it from composition like a composable function.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.material3.PelneTroCenterAlignedTopBar
import com.pelnetro.design.theme.Icons

internal class UpdateEmailTopBarContent(
    private val onBack: () -> Unit
) {

    /**
     * The centred top bar uses an experimental Material 3 API, hence the opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        PelneTroCenterAlignedTopBar(
            title = stringResource(R.string.user_settings_email_hint),
            navIconRes = Icons.ARROW_LEFT.resId,
            onNavigationClick = onBack
        )
    }
}
