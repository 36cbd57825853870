/*
 * Shows the screen that follows a completed door position sensor calibration. It collects the
 * product image URL from the view model's state and passes it, with the callbacks, to a shared
 * single-button information screen. Pressing close does not leave at once: it sets a remembered
 * flag that shows a quit confirmation alert, and only that alert's quit button calls onClose. The
 * system back action is swallowed. The isDone value picks the button label and hides the close
 * icon.
 */
package com.brabefen.luna.doorpositionsensors.calibration.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun DoorPositionSensorCalibrationSuccessScreen(
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onContinue: () -> Unit,
    onClose: () -> Unit,
    isDone: Boolean,
) {
    val imageUrl by doorPositionSensorViewModel.productImageUrl.collectAsState()
    // Kept with remember so the flag survives recomposition; it starts false each time the screen
    // enters composition.
    var isQuitDialogShown by remember { mutableStateOf(false) }

    SuccessContent(
        imageUrl = imageUrl,
        onContinue = onContinue,
        onClose = {
            isQuitDialogShown = true
        },
        isDone = isDone,
    )

    if (isQuitDialogShown) {
        // Dismissing only hides the alert; the quit button hides it and then calls onClose.
        PelneTroAlert(
            title = stringResource(R.string.all_quit_setup_title),
            text = stringResource(R.string.universal_setup_device_alert_quit_during_door_position_sensor),
            firstButtonText = stringResource(R.string.all_cancel),
            secondButtonText = stringResource(R.string.all_quit),
            onDismissRequest = {
                isQuitDialogShown = false
            },
            onSecondButtonClick = {
                isQuitDialogShown = false
                onClose()
            }
        )
    }

    // The empty handler consumes back presses, so the user leaves only through the screen's
    // buttons.
    BackHandler {
        // Prevent back action
    }
}

@Composable
private fun SuccessContent(
    imageUrl: String,
    onContinue: () -> Unit,
    onClose: () -> Unit,
    isDone: Boolean,
) {
    SingleButtonInformationScreen(
        title = stringResource(R.string.all_calibrate),
        infoMessage = stringResource(R.string.all_calibration_complete_content),
        showCloseIcon = !isDone,
        primaryButtonText = stringResource(if (isDone) R.string.all_done else R.string.all_continue),
        onPrimaryClick = onContinue,
        onCloseClick = onClose,
        productImageUrl = imageUrl,
    )
}

@Preview
@Composable
fun PreviewSuccessScreenDone() {
    // Previews use an empty image URL and no-op callbacks, one for each isDone value.
    SuccessContent(
        imageUrl = "",
        onContinue = { },
        onClose = { },
        isDone = true,
    )
}

@Preview
@Composable
fun PreviewSuccessScreenContinue() {
    SuccessContent(
        imageUrl = "",
        onContinue = { },
        onClose = { },
        isDone = false,
    )
}
