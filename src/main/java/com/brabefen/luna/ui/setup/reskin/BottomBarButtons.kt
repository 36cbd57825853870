package com.brabefen.luna.ui.setup.reskin

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton

/**
 * The scanner's bottom-bar button that leaves the scan.
 */
@Composable
fun BottomBarBackButton(onBack: () -> Unit) {
    PelneTroTertiaryButton(
        text = stringResource(R.string.go_back),
        onClick = onBack,
    )
}

/**
 * The scanner's bottom-bar button that opens the settings.
 */
@Composable
fun BottomBarSettingsButton(onSettings: () -> Unit) {
    PelneTroSecondaryButton(
        text = stringResource(R.string.all_settings),
        onClick = onSettings,
    )
}
