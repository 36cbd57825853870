package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen

/**
 * A screen that shows information about the sentry keypad and allows the user to either setup the
 * sentry keypad or set it up later.
 *
 * @param onDismissSetup The action to perform when the user confirms quitting the setup in the confirmation dialog.
 * @param onSetupLater The action to perform when the user clicks the `set up later` button.
 * @param onSetup The action to perform when the user clicks the `set up device` button.
 * @param productImageUrl The URL of the sentry keypad image.
 * */
@Composable
fun SetupKeypadScreen(
    onDismissSetup: () -> Unit,
    onSetupLater: () -> Unit,
    onSetup: () -> Unit,
    productImageUrl: String,
) {
    // Starts hidden. Kept with remember rather than rememberSaveable, so an open dialog is lost if
    // the activity is recreated.
    var isCancelDialogVisible by remember { mutableStateOf(false) }

    if (isCancelDialogVisible) {
        // Dismissing the dialog just hides it and keeps the user in setup; only confirming quits
        // through onDismissSetup.
        QuitDeviceSetUpConfirmationDialog(onDismissRequest = { isCancelDialogVisible = false }, onCancelSetUp = onDismissSetup)
    }

    // Back never leaves the screen directly. It only opens the quit confirmation, so
    // onDismissSetup can run only from the dialog.
    DoubleButtonInformationScreen(
        title = stringResource(R.string.alarm_device_setup_device_formatted),
        header = stringResource(R.string.alarm_device_setup_question_formatted),
        message = stringResource(R.string.alarm_device_setup_device_formatted),
        footer = stringResource(R.string.alarm_device_setup_device_later_formatted),
        primaryButtonCallback = onSetup,
        secondaryButtonCallback = onSetupLater,
        imageUrl = productImageUrl,
        isLinearLayout = true,
        onBackButtonCallback = {
            isCancelDialogVisible = true
        }
    )
}

@Preview()
@Composable
fun SetupKeypadScreenPreview() {
    SetupKeypadScreen(
        onDismissSetup = {},
        onSetupLater = {},
        onSetup = {},
        productImageUrl = "",
    )
}
