/*
 * Composes the whole setup screen: a Material Scaffold with a ScaffoldBodyContent as its top bar
 * and a LayoutContent as its body, followed by up to four overlays chosen by boolean flags. Every
 * input arrives through val constructor properties, so an instance always shows one fixed
 * snapshot. The caller must build a new instance with new flags or values for the screen to
 * change. Values flow down and user events flow back up only through the callbacks passed in. The
 * only mutable value, focusState, is handed on untouched to LayoutContent.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.ErrorScreen
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * The parameters form three groups. Each overlay has a show flag and its callbacks, the top bar
 * has four inputs, and the eleven form inputs from requester to onClick are forwarded in order to
 * LayoutContent.
 */
class ScaffoldContent(
    private val showSaving: Boolean,
    private val onCancelSaving: () -> Unit,
    private val showQuitRegistration: Boolean,
    private val onQuitRegistrationConfirm: () -> Unit,
    private val onQuitRegistrationDismiss: () -> Unit,
    private val showNetworkError: Boolean,
    private val onNetworkErrorRetry: () -> Unit,
    private val onNetworkErrorDismiss: () -> Unit,
    private val showLocationQuit: Boolean,
    private val onLocationQuitCancel: () -> Unit,
    private val onLocationQuitExit: () -> Unit,
    private val onPrimaryAction: () -> Unit,
    private val onSecondaryAction: () -> Unit,
    private val isFormValid: Boolean,
    private val isDirty: Boolean,
    private val requester: FocusRequester,
    private val index: Int,
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val enabled: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val label: String,
    private val onNext: () -> Unit,
    private val focusState: MutableState<Boolean>,
    private val isError: Boolean,
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Each time a slot lambda runs, it builds a fresh ScaffoldBodyContent or LayoutContent
        // from values captured by this instance. The content slot passes the Scaffold's
        // PaddingValues through so the form is inset below the top bar.
        Scaffold(
            topBar = {
                ScaffoldBodyContent(onPrimaryAction,
                    onSecondaryAction, isFormValid, isDirty)()
            },
            content = { paddingValue: PaddingValues ->
                LayoutContent(requester, index, value, onValueChange, enabled,
                    interactionSource, label, onNext, focusState, isError, onClick)
                    .layoutContent(paddingValue)
            }
        )
        // Each overlay flag is tested on its own. If, say, showSaving and showNetworkError are
        // both true, the spinner and the error screen are both composed, in the order written
        // here.
        if (showSaving) {
            // The spinner is shown with a cancel option, and dismissing it runs onCancelSaving.
            PelneTroProgressSpinnerModal(
                text = stringResource(id = R.string.saving_text),
                withCancel = true,
                onDismiss = onCancelSaving
            )
        }

        // Shows the device-registration variant of the shared quit dialog; onQuit runs the confirm
        // callback and onCancel runs the dismiss callback.
        if (showQuitRegistration) {
            QuitConfirmationAlertDialog.Compose(
                type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                onQuit = onQuitRegistrationConfirm,
                onCancel = onQuitRegistrationDismiss
            )
        }

        // The error screen shows a close control and one primary button, with no back or tertiary
        // action. Retry and close go to separate callbacks.
        if (showNetworkError) {
            ErrorScreen(
                title = stringResource(id = R.string.dialog_title_error),
                message = stringResource(id = R.string.network_error_dialog_content),
                showBack = false,
                showClose = true,
                showTertiary = false,
                primaryText = stringResource(id = R.string.try_again),
                onPrimaryClick = onNetworkErrorRetry,
                onCloseClick = onNetworkErrorDismiss
            )
        }

        // The left button, labelled cancel, runs onLocationQuitCancel; the right button, labelled
        // exit, runs onLocationQuitExit.
        if (showLocationQuit) {
            PelneTroAlertDialog(
                title = stringResource(id = R.string.universal_setup_device_location_quit_dialog_title),
                text = stringResource(id = R.string.universal_setup_device_location_quit_dialog_content),
                leftButtonText = stringResource(id = R.string.cancel),
                rightButtonText = stringResource(id = R.string.exit),
                leftButtonAction = onLocationQuitCancel,
                rightButtonAction = onLocationQuitExit
            )
        }
    }
}
