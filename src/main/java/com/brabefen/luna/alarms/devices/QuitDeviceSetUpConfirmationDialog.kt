/*
 * Shows a confirmation dialog for leaving device setup, with strings read from resources during
 * composition. The right Quit button calls onDismissSetup and the left Cancel button calls
 * onCancel.
 */
package com.brabefen.luna.alarms.devices

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

@Composable
fun QuitDeviceSetUpConfirmationDialog(
    onCancel: () -> Unit,
    onDismissSetup: () -> Unit
){

    val title = stringResource(R.string.quit_setup)
    val message = stringResource(id = R.string.dialog_message_quit_device_setup)
    val positiveButton = stringResource(R.string.quit)
    val negativeButton = stringResource(id = R.string.cancel)

    PelneTroAlertDialog(
        title = title,
        text = message,
        rightButtonText = positiveButton,
        leftButtonText = negativeButton,
        rightButtonAction = onDismissSetup,
        leftButtonAction = onCancel
    )
}
