/*
 * Shows the entry step of door position sensor calibration. The stateful screen reads the product
 * image URL from the view model, keeps a local quit-dialog flag, and passes its callbacks to a
 * stateless content composable. The isCalibrating flag decides whether the header offers back
 * navigation or a close icon that asks before quitting. Continue moves the given nav controller to
 * the calibration route.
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
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun DoorPositionSensorCalibrationEntryScreen(
    controller: NavHostController = rememberNavController(),
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onNavigateBack: () -> Unit,
    onClose: () -> Unit,
    isCalibrating: Boolean
) {
    // collectAsState subscribes to the view model's flow, so the screen recomposes whenever the
    // image URL changes.
    val imageUrl by doorPositionSensorViewModel.productImageUrl.collectAsState()

    // remember keeps this flag across recompositions; it starts false, so the alert is hidden at
    // first.
    var showQuitDialog by remember { mutableStateOf(false) }

    // onCalibrate pushes the "CALIBRATION" route onto the passed controller; if none is given,
    // rememberNavController supplies a new one.
    CalibrationEntryContent(
        imageUrl = imageUrl,
        onCalibrate = {
            controller.navigate("CALIBRATION")
        },
        onNavigateBack = onNavigateBack,
        onShowQuitDialog = {
            showQuitDialog = true
        },
        isCalibrating = isCalibrating
    )

    // Both alert buttons clear the flag, which removes the alert from composition, and only the
    // quit button also calls onClose.
    if (showQuitDialog) {
        PelneTroAlert(
            title = stringResource(id = R.string.all_quit_setup_title),
            text = stringResource(id = R.string.universal_setup_device_alert_quit_during_door_position_sensor),
            firstButtonText = stringResource(id = R.string.all_cancel),
            secondButtonText = stringResource(id = R.string.all_quit),
            onFirstButtonClick = {
                showQuitDialog = false
            },
            onSecondButtonClick = {
                showQuitDialog = false
                onClose()
            }
        )
    }

    // System back is only forwarded when isCalibrating is set
    BackHandler {
        if (isCalibrating) {
            onNavigateBack()
        }
    }
}

@Composable
fun CalibrationEntryContent(
    imageUrl: String,
    onCalibrate: () -> Unit,
    onNavigateBack: () -> Unit,
    onShowQuitDialog: () -> Unit,
    isCalibrating: Boolean
) {
    // Exactly one header icon is shown: with isCalibrating true it is close, which raises the quit
    // dialog; with false it is back, which calls onNavigateBack.
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.all_calibrate),
        infoMessage = stringResource(id = R.string.door_position_sensor_calibration_entry_message),
        primaryButtonText = stringResource(id = R.string.all_continue),
        showBackIcon = !isCalibrating,
        showCloseIcon = isCalibrating,
        onPrimaryClick = onCalibrate,
        onBackClick = onNavigateBack,
        onCloseClick = onShowQuitDialog,
        productImageUrl = imageUrl,
    )
}

/**
 * Previews the idle layout with the back icon and an empty image URL.
 */
@Preview
@Composable
fun PreviewIdleEntryScreen() {
    CalibrationEntryContent(
        imageUrl = "",
        onCalibrate = {},
        onNavigateBack = {},
        onShowQuitDialog = {},
        isCalibrating = false,
    )
}

/**
 * Previews the calibrating layout with the close icon.
 */
@Preview
@Composable
fun PreviewCalibratingEntryScreen() {
    CalibrationEntryContent(
        imageUrl = "",
        onCalibrate = {},
        onNavigateBack = {},
        onShowQuitDialog = {},
        isCalibrating = true,
    )
}
