package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun KeyFobSetupScreen(onBack: () -> Unit, onScan: () -> Unit, code: String) {
    // The code is shown only as the subtitle; the scanner button calls onScan.
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.register_key_fob),
        text = stringResource(id = R.string.key_fob_setup_instructions),
        roundedCornerButtonString = stringResource(id = R.string.device_setup_scan_Code),
        subTitleText = code,
        isScannerButton = true,
        onNavIconClick = onBack,
        onRoundCornerButtonClick = onScan

    )
    // Both the nav icon and this handler call onBack, so the two back paths share one exit.
    BackHandler { onBack() }
}

/**
 * Preview with an empty code and no-op callbacks.
 */
@Composable
@Preview
fun KeyFobSetupScreenPreview() = KeyFobSetupScreen(
    onBack = {},
    onScan = {},
    code = ""
)
