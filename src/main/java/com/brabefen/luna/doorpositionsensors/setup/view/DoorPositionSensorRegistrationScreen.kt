/*
 * Shows the first step of door position sensor setup: an information screen with a product image,
 * a continue button and a quit confirmation. The screen-level function connects the view model's
 * image URL, navigation to the SCAN_DEVICE route and analytics tagged with the DPS begin page. The
 * content function keeps the quit dialog flag in local state and records page view and exit events
 * on resume and pause. The preview renders the content alone with blank data.
 */
package com.brabefen.luna.doorpositionsensors.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonPrimary
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.setup.DoorPositionSensorEventTracker
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * Collecting productImageUrl as state makes this screen recompose whenever the view model emits a
 * new URL.
 */
@Composable
fun DoorPositionSensorRegistrationScreen(
    controller: NavController = rememberNavController(),
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    onClose: () -> Unit,
    onNavigateBack: () -> Unit
) {
    DoorPositionSensorRegistrationContent(
        productImageUrl = doorPositionSensorViewModel.productImageUrl.collectAsState().value,
        onRegisterDevice = {
            controller.apply { navigate("SCAN_DEVICE") }
        },
        onQuit = onClose,
        onBack = onNavigateBack,
        onTrackingEvent = {
            DoorPositionSensorEventTracker.onTrackingEvent(
                it,
                PageTracking.DPS_BEGIN_PAGE.value,
                EventId.DPS_BEGIN_PAGE
            )
        }
    )

    // Override the default back button handler.
    BackHandler {
        // The system back press calls the same callback as the on-screen back button, so both
        // behave the same way.
        onNavigateBack()
    }
}

@Composable
fun DoorPositionSensorRegistrationContent(
    productImageUrl: String,
    onRegisterDevice: () -> Unit,
    onQuit: () -> Unit,
    onBack: () -> Unit,
    onTrackingEvent: (TrackingEventTrigger) -> Unit
) {
    // The same text serves as the body of the screen and as the payload of the PageView event.
    val message = stringResource(id = R.string.door_position_sensor_registration_entry_message)
    val onClickButtonLabel = stringResource(id = R.string.all_continue)

    // Because the flag is held with remember, it lasts across recompositions but not across
    // configuration changes.
    var showQuitDialog by remember { mutableStateOf(false) }

    // A PageView is sent on every resume, so coming back from the background logs a new view.
    DisposableEffectWithLifecycle(
        onResume = { onTrackingEvent.invoke(TrackingEventTrigger.PageView(message)) },
        onPause = { onTrackingEvent.invoke(TrackingEventTrigger.PageExit) }
    )

    // The alert is drawn over the info screen while the flag is true. Cancel and dismiss only
    // clear the flag.
    if (showQuitDialog) {
        PelneTroAlert(
            title = stringResource(id = R.string.all_quit_setup_title),
            text = stringResource(id = R.string.universal_setup_device_alert_quit_during_door_position_sensor),
            firstButtonText = stringResource(id = R.string.all_cancel),
            secondButtonText = stringResource(id = R.string.all_quit),
            onFirstButtonClick = { showQuitDialog = false },
            onDismissRequest = { showQuitDialog = false },
            onSecondButtonClick = {
                onTrackingEvent.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit))
                showQuitDialog = false
                onQuit()
            }
        )
    }

    SingleButtonInformationScreen(
        title = stringResource(id = R.string.all_register_device),
        infoMessage = message,
        primaryButtonText = onClickButtonLabel,
        productImageUrl = productImageUrl,
        onCloseClick = { showQuitDialog = true },
        onBackClick = onBack,
        onPrimaryClick = {
            onTrackingEvent.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonPrimary(onClickButtonLabel)))
            onRegisterDevice.invoke()
        }
    )
}

@Preview
@Composable
fun DoorPositionSensorRegistrationScreenPreview() {
    DoorPositionSensorRegistrationContent(
        productImageUrl = "",
        onRegisterDevice = { },
        onQuit = { },
        onBack = { },
        onTrackingEvent = { }
    )
}
