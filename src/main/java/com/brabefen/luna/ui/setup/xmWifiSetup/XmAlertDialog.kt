/*
 * Maps each Wi-Fi setup dialog type to an alert built on PelneTroAlertDialog with localized
 * strings. Compose picks a builder by Type and passes the caller's two callbacks. Each builder
 * fills in the title, text and button labels, then routes through
 * StandardDesignQuitConfirmationAlertDialog, which supplies default Cancel and Quit labels. By
 * default the first callback drives both the left button and the dismiss request, and the second
 * drives the right button.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.brabefen.luna.R
import com.brabefen.luna.utils.doNothing0
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

object XmAlertDialog {

    @Composable
    fun Compose(
        type: Type,
        onFirstButton: () -> Unit = doNothing0,
        onSecondButton: () -> Unit = doNothing0
    ) {
        when (type) {
            Type.FailedToConnectAlertDialog -> {
                failedToConnectAlertDialog(onFirstButton, onSecondButton)
            }

            Type.NoNearbyWifiAlertDialog -> {
                noNearbyWifiAlertDialog(onFirstButton, onSecondButton)
            }

            Type.WithoutPasswordDialog -> {
                withoutPasswordAlertDialog(onFirstButton, onSecondButton)
            }

            Type.WifiSetupInProgressAlertDialog -> {
                // Only onSecondButton is forwarded here, so a caller's onFirstButton is ignored
                // for this type.
                wifiSetupInProgressAlertDialog(onSecondButton)
            }
        }
    }

    /**
     * By default, tapping outside cannot dismiss the dialog. Because onThirdButton defaults to
     * onFirstButton, a dismiss request such as Back runs the left button's action unless the
     * caller passes another lambda or null.
     */
    @Composable
    fun StandardDesignQuitConfirmationAlertDialog(
        title: String,
        text: String,
        firstButtonText: String? = stringResource(R.string.quit_confirmation_alert_dialogs__button_cancel),
        onFirstButton: () -> Unit = doNothing0,
        secondButtonText: String = stringResource(R.string.quit_confirmation_alert_dialogs__button_quit),
        onSecondButton: () -> Unit = doNothing0,
        onThirdButton: (() -> Unit)? = onFirstButton,
        properties: DialogProperties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        PelneTroAlertDialog(
            title = title,
            text = text,
            leftButtonText = firstButtonText,
            rightButtonText = secondButtonText,
            onDismissRequest = onThirdButton ?: doNothing0,
            leftButtonAction = onFirstButton,
            rightButtonAction = onSecondButton,
            properties = properties
        )
    }

    /**
     * The left label is null and no left callback is given, so onFirstButton, and therefore
     * onThirdButton, both fall back to doNothing0. A dismiss request does nothing, and only the OK
     * button calls onConfirm.
     */
    @Composable
    fun wifiSetupInProgressAlertDialog(
        onConfirm: () -> Unit
    ) {
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(id = R.string.wifi_setup_dialog_in_progress_title),
            text = stringResource(id = R.string.wifi_setup_dialog_in_progress_content),
            firstButtonText = null,
            secondButtonText = stringResource(id = R.string.all_ok),
            onSecondButton = onConfirm,
        )
    }

    @Composable
    fun failedToConnectAlertDialog(
        onFirstButton: () -> Unit,
        onSecondButton: () -> Unit,
    ) {
        // This keeps the default Cancel label on the left, so Cancel and Back both call
        // onFirstButton, while the right button shows the retry label.
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.xm_failed_to_connection),
            text = stringResource(R.string.xm_failed_to_connection_description),
            onFirstButton = onFirstButton,
            secondButtonText = stringResource(R.string.xm_failed_to_connection_Retry),
            onSecondButton = onSecondButton,
        )
    }

    @Composable
    fun noNearbyWifiAlertDialog(
        onFirstButton: () -> Unit,
        onSecondButton: () -> Unit,
    ) {
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.xm_no_nearby_wifi_title),
            text = stringResource(R.string.xm_no_nearby_wifi_description),
            firstButtonText = stringResource(R.string.xm_enter_manually),
            onFirstButton = onFirstButton,
            secondButtonText = stringResource(R.string.xm_failed_to_connection_Retry),
            onSecondButton = onSecondButton,
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        )
    }

    @Composable
    fun withoutPasswordAlertDialog(
        onFirstButton: () -> Unit,
        onSecondButton: () -> Unit,
    ) {
        // These properties repeat the defaults, so Back still runs onFirstButton, the same action
        // as the default Cancel button.
        StandardDesignQuitConfirmationAlertDialog(
            title = stringResource(R.string.xm_unsecured_wifi_title),
            text = stringResource(R.string.xm_unsecured_wifi_description),
            onFirstButton = onFirstButton,
            secondButtonText = stringResource(R.string.all_confirm),
            onSecondButton = onSecondButton,
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        )
    }

    /**
     * Each constant selects exactly one builder in Compose's exhaustive when.
     */
    enum class Type {
        FailedToConnectAlertDialog,
        NoNearbyWifiAlertDialog,
        WithoutPasswordDialog,
        WifiSetupInProgressAlertDialog,
    }
}
