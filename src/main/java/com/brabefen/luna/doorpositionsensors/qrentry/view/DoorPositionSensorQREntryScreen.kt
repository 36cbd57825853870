/*
 * Shows the door position sensor QR entry screen with a product image loaded through the device
 * resource view model, and puts leaving the flow behind a quit confirmation. The screen observes
 * the resource result, copies its product image URL into saveable state, and passes that URL and
 * the callbacks to a stateless content composable. Tapping close only raises a flag, and the alert
 * that flag shows decides whether onClose runs.
 */
package com.brabefen.luna.doorpositionsensors.qrentry.view

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.alerts.PelneTroAlert

@Composable
fun DoorPositionSensorQREntryScreen(deviceResourceViewModel: DeviceResourceViewModel,
                                    onBeginSetup: () -> Unit,
                                    onClose: () -> Unit) {
    // Both alert buttons clear this flag, so the alert goes away after either choice.
    val showQuitConfirmation = remember { mutableStateOf(false) }
    val resource by deviceResourceViewModel.getResourceByUDIDorSerialNumber(UniversalDeviceId.RABJERG.value, null)
        .observeAsState()
    // rememberSaveable keeps the last loaded URL across configuration changes; results other than
    // Success leave it unchanged, so it stays empty until one arrives.
    var imageUrl by rememberSaveable { mutableStateOf("") }
    val resourceResult = resource
    if (resourceResult is ViewModelResult.Success) {
        // A missing image set or product image falls back to an empty string.
        imageUrl = resourceResult.value.mainImageUrls?.productImage ?: ""
    }
    // The close icon raises the confirmation instead of calling onClose directly.
    DoorPositionSensorQREntryContent(imageUrl, { showQuitConfirmation.value = true }, onBeginSetup)
    BackHandler(enabled = false) {
        showQuitConfirmation.value = true
    }
    if (showQuitConfirmation.value) {
        PelneTroAlert(
            title = stringResource(R.string.all_quit_setup_title),
            text = stringResource(R.string.universal_setup_device_alert_quit_during_door_position_sensor),
            firstButtonText = stringResource(R.string.all_cancel),
            secondButtonText = stringResource(R.string.all_quit),
            onFirstButtonClick = { showQuitConfirmation.value = false },
            onSecondButtonClick = {
                showQuitConfirmation.value = false
                onClose()
            }
        )
    }
}

/**
 * Takes only plain values and callbacks, so the preview can render it without a view model.
 */
@Composable
fun DoorPositionSensorQREntryContent(imageUrl: String, onClose: () -> Unit, onBeginSetup: () -> Unit) {
    SingleButtonInformationScreen(
        title = stringResource(R.string.door_position_sensor),
        infoMessage = stringResource(R.string.door_position_sensor_qr_entry_message),
        showCloseIcon = true,
        primaryButtonText = stringResource(R.string.all_begin_setup),
        onCloseClick = { onClose() },
        onPrimaryClick = { onBeginSetup() },
        productImageUrl = imageUrl
    )
}

@Preview
@Composable
fun DoorPositionSensorQREntryScreenPreview() {
    DoorPositionSensorQREntryContent("", {}, {})
}
