package com.brabefen.luna.alarms.hub_setup.secureconnection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Failure screen for the hub connection. The close icon asks for the exit confirmation dialog
 * instead of leaving directly.
 */
@Composable
fun ErrorEstablishingConnectionScreen(
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    toggleShowDialog: (Boolean) -> Unit
) {
    ErrorScreen(
        errorMessage = stringResource(R.string.all_error),
        errorMessageDescription = stringResource(R.string.error_connecting_to_alarm_hub),
        actionButtonText = stringResource(R.string.try_again),
        secondaryButtonText = stringResource(R.string.get_help),
        onActionButtonClick = onTryAgain,
        onSecondaryButtonClick = onGetHelp,
        closeIconVisible = true,
        onClickCloseIcon = { toggleShowDialog(true) }
    )
    // System back opens the same confirmation as the close icon.
    BackHandler {
        toggleShowDialog(true)
    }
}

@Preview
@Composable
fun ErrorEstablishingConnectionScreenPreview() {
    ErrorEstablishingConnectionScreen(
        onTryAgain = {},
        onGetHelp = {},
        toggleShowDialog = {}
    )
}
