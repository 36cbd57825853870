package com.brabefen.luna.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.utils.doNothing0

/**
 * Preview functions take no parameters, so each fixes one Type and passes doNothing0 for both
 * callbacks.
 */
@Preview
@Composable
fun QuitDeviceRegistrationAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceInstallationAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceInstallation,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceSetupAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetup,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

@Preview
@Composable
fun QuitFingerprintRegistrationAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitFingerprintRegistration,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

@Preview
@Composable
fun QuitXmWifiSetupAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitXmWifiSetup,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

/**
 * Setup quits before and after registration are separate Types, each previewed on its own.
 */
@Preview
@Composable
fun QuitDeviceSetupBeforeRegistrationPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceSetupAfterRegistrationPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

/**
 * Lock registration has its own Type, apart from QuitDeviceSetupAfterRegistration.
 */
@Preview
@Composable
fun QuitDeviceSetupAfterLockRegistrationPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterLockRegistration,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}

@Preview
@Composable
fun QuitDoorPositionSensorSetupAlertDialog() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDoorPositionSensorSetup,
        onCancel = doNothing0,
        onConfirm = doNothing0,
    )
}
