/*
 * Shows the intro page of the signal test with a test button and a skip button, and reports page
 * and button events to an optional tracker. It reads its signal types, message, image URL and
 * quit-dialog flag from the view model's state. Back clicks and the quit dialog work through that
 * state: back sets the flag and the dialog shows while the flag is true.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonSkip
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel.TestSignalViewModel

@Composable
fun TestSignalsIntroScreen(
    viewModel: TestSignalViewModel,
    onTestPressed: () -> Unit,
    onSkipped: () -> Unit,
    onQuit: () -> Unit,
    type: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
    onTrigger: ((TrackingEventTrigger) -> Unit)? = null
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()

    // Captured for the tracking lambdas, which run outside composition and so must resolve strings
    // through getString instead of stringResource.
    val context = LocalContext.current
    // The singular text is used only when there is exactly one signal type. Zero or two or more
    // types use the plural text. This value is the primary button text and the tracked button
    // label, while the header title always uses the singular text.
    val title = if(uiState.value.signalTypes.size == 1){
        stringResource(R.string.signal_strength_test_signal)
    }else{
        stringResource(R.string.signal_strength_test_signals)
    }

    // A page view is sent with the resolved message text as its name when the onCreate callback
    // runs. A page exit is sent when the onDestroy callback runs.
    DisposableEffectWithLifecycle(
        onCreate = {
            onTrigger?.invoke(TrackingEventTrigger.PageView(context.getString(uiState.value.message.id)))
        },
        onDestroy = {
            onTrigger?.invoke(TrackingEventTrigger.PageExit)
        }
    )
    
    // Back does not quit straight away. It logs a quit click and sets the confirmation flag, which
    // brings up the dialog below.
    DoubleButtonInformationScreen(
        title = stringResource(R.string.signal_strength_test_signal),
        infoMessage = stringResource(id = uiState.value.message.id),
        imageUrl = uiState.value.productImageUrl,
        onBackClick = {
            onTrigger?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit))
            viewModel.handleQuitConfirmation(true)
        },
        primaryButtonText = title,
        onPrimaryClick = {
            onTrigger?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonTestSignals(title)))
            onTestPressed()
        },
        secondaryButtonText = stringResource(R.string.all_skip),
        showSecondaryButton = true,
        onSecondaryClick = {
            onTrigger?.invoke(
                TrackingEventTrigger.ButtonClick(TrackingEventButtonSkip(context.getString(
                    R.string.all_skip))))
            onSkipped()
        }
    )

    // Cancel clears the flag and closes the dialog. Quit calls onQuit and leaves the flag as it
    // is.
    if(uiState.value.isShowQuitConfirmation){
        QuitConfirmationAlertDialog.Compose(
            type = type,
            onCancel = {
                viewModel.handleQuitConfirmation(false)
            },
            onQuit = onQuit
        )
    }

    // Swallow system back presses on this screen
    BackHandler {
    }

}
