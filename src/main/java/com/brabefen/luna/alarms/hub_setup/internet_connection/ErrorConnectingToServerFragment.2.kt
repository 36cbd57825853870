package com.brabefen.luna.alarms.hub_setup.internet_connection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

@Preview()
@Composable
fun ErrorEstablishingConnectionScreenPreview() {
    // Empty lambdas render the screen with buttons that do nothing when tapped.
    ErrorConnectingToServerScreen({}, {}, {})
}

@Composable
fun ErrorConnectingToServerScreen(
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    resetBooleanValue: ((Boolean) -> Unit)
) {
    // The Try again button calls resetBooleanValue(true); onTryAgain is bound to the primary
    // action, whose button is hidden here.
    ErrorScreen(
        errorTitle = stringResource(R.string.general_error_title),
        primaryMessage = stringResource(R.string.error_connecting_to_alarm_hub),
        showSecondaryActionButton = true,
        showPrimaryActionButton = false,
        secondaryActionButtonText = stringResource(R.string.try_again),
        tertiaryActionButtonText = stringResource(R.string.get_help),
        onSecondaryAction = { resetBooleanValue(true) },
        onTertiaryAction = onGetHelp,
        onPrimaryAction = onTryAgain
    )
}
