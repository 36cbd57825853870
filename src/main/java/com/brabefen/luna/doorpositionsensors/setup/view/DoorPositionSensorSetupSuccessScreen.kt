/*
 * Shows the final, back-blocked step of door position sensor setup. The outer composable reads the
 * product image URL from the view model and binds the sensor id and serial number into a
 * no-argument continue callback. It also forwards tracking triggers to the event tracker, tagged
 * with the completion page identifiers. The stateless content composable reports a page view and a
 * page exit through its lifecycle hooks, and on a button press reports the click before
 * continuing.
 */
package com.brabefen.luna.doorpositionsensors.setup.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonComplete
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.doorpositionsensors.common.viewmodel.DoorPositionSensorViewModel
import com.brabefen.luna.doorpositionsensors.setup.DoorPositionSensorEventTracker
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
fun DoorPositionSensorSetupSuccessScreen(
    doorPositionSensorViewModel: DoorPositionSensorViewModel,
    doorPositionSensorId: String,
    doorPositionSensorSerialNumber: String,
    onContinue: (id: String, serialNumber: String) -> Unit
) {
    // collectAsState recomposes this screen whenever the view model emits a new image URL.
    val productImageUrl by doorPositionSensorViewModel.productImageUrl.collectAsState()
    // Capturing id and serial number here lets the content composable stay free of sensor data and
    // previewable.
    val continueAction: () -> Unit = { onContinue(doorPositionSensorId, doorPositionSensorSerialNumber) }

    DoorPositionSensorSetupSuccessContent(
        imageUrl = productImageUrl,
        onContinue = continueAction,
        onTrigger = {
            DoorPositionSensorEventTracker.onTrackingEvent(it,
                pageEvent = PageTracking.DPS_COMPLETE_PAGE.value,
                pageEventId = EventId.DPS_COMPLETE_PAGE
            )
        },
    )
    // The empty handler consumes back presses, so the only way forward is the continue button.
    BackHandler { /* don't allow to go back in this screen */ }
}

@Composable
fun DoorPositionSensorSetupSuccessContent(
    imageUrl: String,
    onContinue: () -> Unit,
    onTrigger: (TrackingEventTrigger) -> Unit,
){
    // The same success message serves as both the page-view name and the visible info text, so
    // tracking and display stay in sync.
    val pageName = stringResource(R.string.door_position_sensor_setup_success_message)
    val buttonLabel = stringResource(R.string.`all_continue`)
    DisposableEffectWithLifecycle(
        onCreate = { onTrigger(TrackingEventTrigger.PageView(pageName)) },
        onDispose = { onTrigger(TrackingEventTrigger.PageExit) })
    SingleButtonInformationScreen(
        title = stringResource(R.string.all_setting_up_device),
        infoMessage = pageName,
        primaryButtonText = buttonLabel,
        productImageUrl = imageUrl,
        onPrimaryClick = {
            onTrigger(TrackingEventTrigger.ButtonClick(trackingEventButton = TrackingEventButtonComplete(buttonLabel)))
            onContinue.invoke()
        }
    )
}

@Preview
@Composable
fun DoorPositionSensorSetupSuccessScreenPreview() {
    DoorPositionSensorSetupSuccessContent(imageUrl = "", onContinue = {}, onTrigger = {})
}
