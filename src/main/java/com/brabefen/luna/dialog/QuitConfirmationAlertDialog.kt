/*
 * Renders quit confirmation dialogs, each offering a cancel action and a quit action. Callers pick
 * a variant by passing a Type to Compose, which routes to one member composable per variant. Each
 * of these only supplies string resources and forwards the two callbacks. They end in one of two
 * design components: PelneTroAlert directly, or PelneTroAlertDialog through
 * StandardDesignQuitConfirmationAlertDialog, which fills in default button labels, dismiss
 * handling and dialog properties. The previews at the top render every variant with no-op
 * callbacks.
 */
package com.brabefen.luna.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.utils.doNothing0
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.brabefen.luna.R
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * Each preview passes doNothing0 for both callbacks, so buttons do nothing; the nine previews
 * cover all nine Type constants.
 */
@Preview
@Composable
fun QuitDeviceRegistrationAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceInstallationAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceInstallation,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceSetupAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetup,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitFingerprintRegistrationAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitFingerprintRegistration,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitXmWifiSetupAlertDialogPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitXmWifiSetup,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceSetupBeforeRegistrationPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceSetupAfterRegistrationPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

@Preview
@Composable
fun QuitDeviceSetupAfterLockRegistrationPreview() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterLockRegistration,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

/**
 * Shares its name with the member composable inside the object; unqualified calls inside the
 * object resolve to the member, so this top-level function only serves as a preview.
 */
@Preview
@Composable
fun QuitDoorPositionSensorSetupAlertDialog() {
    QuitConfirmationAlertDialog.Compose(
        type = QuitConfirmationAlertDialog.Type.QuitDoorPositionSensorSetup,
        onCancel = doNothing0,
        onQuit = doNothing0,
    )
}

/**
 * Groups the variants in a singleton so callers reach them as QuitConfirmationAlertDialog.Compose
 * or by member name.
 */
object QuitConfirmationAlertDialog {

    /**
     * Each constant maps to exactly one member composable through the branches in Compose.
     */
    enum class Type {
        QuitDeviceRegistration,
        QuitDeviceInstallation,
        QuitDeviceSetup,
        QuitDeviceSetupBeforeRegistration,
        QuitDeviceSetupAfterRegistration,
        QuitDeviceSetupAfterLockRegistration,
        QuitFingerprintRegistration,
        QuitXmWifiSetup,
        QuitDoorPositionSensorSetup,
    }

    /**
     * Passes onCancel and onQuit through unchanged; the chosen member decides the texts, the
     * component and which button triggers each callback.
     */
    @Composable
    fun Compose(
        type: Type,
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        // Each of the nine constants has its own branch, so a new constant needs a branch here and
        // a member composable before it can show a dialog.
        when (type) {
            Type.QuitDeviceRegistration -> QuitDeviceRegistrationAlertDialog(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitDeviceInstallation -> QuitDeviceInstallationAlertDialog(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitDeviceSetup -> QuitDeviceSetupAlertDialog(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitDeviceSetupBeforeRegistration -> QuitDeviceSetupBeforeRegistration(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitDeviceSetupAfterLockRegistration -> QuitDeviceSetupAfterLockRegistration(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitDeviceSetupAfterRegistration -> QuitDeviceSetupAfterRegistration(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitFingerprintRegistration -> QuitFingerprintRegistrationAlertDialog(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitXmWifiSetup -> QuitXmWifiSetupAlertDialog(
                onCancel = onCancel,
                onQuit = onQuit,
            )
            Type.QuitDoorPositionSensorSetup -> QuitDoorPositionSensorSetupAlertDialog(
                onCancel = onCancel,
                onQuit = onQuit,
            )
        }
    }

    @Composable
    fun QuitDeviceInstallationAlertDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        // Keeps the wrapper's default button labels, default dismiss handling (a dismiss request
        // acts like cancel) and default properties; only title and content come from this variant.
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.quit_confirmation_alert_dialogs__quit_device_installation_title),
            content = stringResource(R.string.quit_confirmation_alert_dialogs__quit_device_installation_content),
            onCancel = onCancel,
            onConfirm = onQuit,
        )
    }

    @Composable
    fun QuitDeviceRegistrationAlertDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        // Same shape as the installation dialog, differing only in the registration title and
        // content strings.
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.quit_confirmation_alert_dialogs__quit_device_registration_title),
            content = stringResource(R.string.quit_confirmation_alert_dialogs__quit_device_registration_content),
            onCancel = onCancel,
            onConfirm = onQuit,
        )
    }

    @Composable
    fun QuitDeviceSetupAlertDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.quit_confirmation_alert_dialogs__quit_device_setup_title),
            content = stringResource(R.string.quit_confirmation_alert_dialogs__quit_device_setup_content),
            onCancel = onCancel,
            onConfirm = onQuit,
        )
    }

    /**
     * The before, after and after-lock registration variants and the door position sensor dialog
     * use PelneTroAlert with the shared quit/cancel labels and the same title; only the message
     * differs.
     */
    @Composable
    fun QuitDeviceSetupBeforeRegistration(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        // onCancel goes to the first button, labelled cancel, and onQuit to the second, labelled
        // quit; swapping them would attach each callback to the wrong label. No dismiss callback
        // is passed, so dismissal outside the buttons follows PelneTroAlert's own defaults.
        PelneTroAlert(
            title = stringResource(R.string.quit_setup),
            text = stringResource(R.string.universal_setup_device_alert_quit_before_registration),
            secondButtonText = stringResource(R.string.quit),
            firstButtonText = stringResource(R.string.cancel),
            onFirstButtonClick = onCancel,
            onSecondButtonClick = onQuit,
        )
    }

    @Composable
    fun QuitDeviceSetupAfterRegistration(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        PelneTroAlert(
            title = stringResource(R.string.quit_setup),
            text = stringResource(R.string.universal_setup_device_alert_quit_after_registration),
            secondButtonText = stringResource(R.string.quit),
            firstButtonText = stringResource(R.string.cancel),
            onFirstButtonClick = onCancel,
            onSecondButtonClick = onQuit,
        )
    }

    @Composable
    fun QuitDeviceSetupAfterLockRegistration(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        PelneTroAlert(
            title = stringResource(R.string.quit_setup),
            text = stringResource(R.string.universal_setup_device_alert_quit_after_lock_registration),
            secondButtonText = stringResource(R.string.quit),
            firstButtonText = stringResource(R.string.cancel),
            onFirstButtonClick = onCancel,
            onSecondButtonClick = onQuit,
        )
    }

    @Composable
    fun QuitFingerprintRegistrationAlertDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.quit_confirmation_alert_dialogs__quit_fingerprint_registration_title),
            content = stringResource(R.string.quit_confirmation_alert_dialogs__quit_fingerprint_registration_content),
            onCancel = onCancel,
            onConfirm = onQuit,
        )
    }

    @Composable
    fun QuitXmWifiSetupAlertDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    )   {
        // Replaces the confirm label with its own text but keeps the default cancel label; a
        // dismiss request still calls onCancel through the wrapper's onDismiss default.
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.xm_exit_wifi_setup),
            content = stringResource(R.string.xm_exit_wifi_setup_description),
            onCancel = onCancel,
            onConfirm = onQuit,
            confirmText = stringResource(R.string.xm_exit_wifi_setup_confirm),
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
        )
    }

    @Composable
    fun QuitDoorPositionSensorSetupAlertDialog(
        onCancel: () -> Unit,
        onQuit: () -> Unit,
    ) {
        PelneTroAlert(
            title = stringResource(R.string.quit_setup),
            text = stringResource(R.string.universal_setup_device_alert_quit_during_door_position_sensor),
            secondButtonText = stringResource(R.string.quit),
            firstButtonText = stringResource(R.string.cancel),
            onFirstButtonClick = onCancel,
            onSecondButtonClick = onQuit,
        )
    }

    /**
     * Adapts PelneTroAlertDialog to a cancel/quit pair: cancel text and action go to the left
     * button, confirm text and action to the right. The default labels are read from string
     * resources during composition, which works because a composable's default arguments are
     * evaluated in its composable scope.
     */
    @Composable
    fun StandardDesignQuitConfirmationAlertDialog(
        title: String,
        content: String,
        cancelText: String = stringResource(R.string.quit_confirmation_alert_dialogs__button_cancel),
        onCancel: () -> Unit = doNothing0,
        confirmText: String = stringResource(R.string.quit_confirmation_alert_dialogs__button_quit),
        onConfirm: () -> Unit = doNothing0,
        onDismiss: (() -> Unit)? = onCancel,
        properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        PelneTroAlertDialog(
            title = title,
            text = content,
            leftButtonText = cancelText,
            rightButtonText = confirmText,
            rightButtonAction = onConfirm,
            leftButtonAction = onCancel,
            onDismissRequest = onDismiss ?: doNothing0,
            properties = properties,
        )
    }
}
