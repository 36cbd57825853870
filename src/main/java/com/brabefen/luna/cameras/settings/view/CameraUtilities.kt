/*
 * Builds the utilities section of a camera's settings: a header, a Wi-Fi row, an optional
 * chime-install row and rows to restart or remove the device. Clicks on most rows go to caller
 * callbacks, while the chime row opens web content itself. Two helpers turn a camera's telemetry
 * signal value into a SignalQuality, then turn that quality into a string resource and icon pair
 * for display.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.wifi.setup.status.signal.CameraWifiSignalStatus
import com.brabefen.luna.wifi.setup.status.signal.SignalQuality
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraUtilities(
    camera: Doorbell,
    onRemoveDeviceClicked: () -> Unit,
    onRestartDeviceClicked: () -> Unit,
    onWifiConnectionClicked: () -> Unit
) {
    val context = LocalContext.current
    // Camera connection status
    val cameraType = camera.cameraType
    // Only this exact status string counts as offline; any other status value is treated as
    // online.
    val isOffline = (camera.status == "doorbell_offline")

    PelneTroSectionHeader(
        title = stringResource(R.string.universal_utilities)
    )

    // The subtitle shows offline text first, then the SSID, and finally the not-connected text.
    PelneTroListItem(
        title = stringResource(R.string.universal_wifi_connection),
        subtitle = if (isOffline) {
            stringResource(R.string.offline)
        } else {
            // takeIf rejects null and blank SSIDs, so an SSID of " " also falls through to the
            // not-connected text.
            camera.telemetry?.ssId.takeIf {
                it.isNullOrBlank().not()
            } ?: stringResource(R.string.keypad_settings_not_connected)
        },
        onClick = onWifiConnectionClicked
    )

    // Only EagleDoorbell cameras get this row, and its click passes the context captured above to
    // launchWebView.
    if (cameraType == Doorbell.CameraType.EagleDoorbell) {
        PelneTroCompactItem(title = stringResource(R.string.universal_install_doorbell_chime_device), onClick = {
            launchWebView(
                context,
                cameraType,
                WebContentType.InstallChime
            )
        })
    }

    PelneTroCompactItem(
        title = stringResource(R.string.universal_restart_device),
        onClick = onRestartDeviceClicked
    )

    PelneTroCompactItem(
        title = stringResource(R.string.universal_remove_device),
        onClick = onRemoveDeviceClicked
    )
}

/**
 * The preview bodies are empty, so each renders only the theme wrapper.
 */
@Composable
@Preview(name = "Eagle Doorbell")
fun PreviewEagleDoorbell() {
    MainTheme {

    }
}

@Composable
@Preview(name = "Eagle Indoor")
fun PreviewEagleIndoor() {
    MainTheme {

    }
}

@Composable
@Preview(name = "Eagle Outdoor")
fun PreviewEagleOutdoor() {
    MainTheme {

    }
}

/**
 * The return inside let exits the function. A null telemetry, a null wifiSignal or a value of 0
 * gives null, and any other value, including a negative one, goes to CameraWifiSignalStatus.
 */
fun Doorbell.getSignalStrength(): SignalQuality? {
    telemetry?.wifiSignal?.let {
        return if (it != 0) {
            CameraWifiSignalStatus(it).signalQuality
        } else {
            null
        }
    }
    return null
}

/**
 * Null gives a null icon, so callers must handle the second value being null. VERY_POOR and POOR
 * share the weak text but use different icons, and OKAY and GOOD share the good text.
 */
fun getSignalStrengthStringResourceIdAndIconIdPair(signalQuality: SignalQuality?): Pair<Int, Int?> {
    return when (signalQuality) {
        null -> Pair(R.string.not_available, null)
        SignalQuality.VERY_POOR -> Pair(R.string.weak, Icons.WIFI_SIGNAL_0.resId)
        SignalQuality.POOR -> Pair(R.string.weak, Icons.WIFI_SIGNAL_1.resId)
        SignalQuality.OKAY -> Pair(R.string.good, Icons.WIFI_SIGNAL_2.resId)
        SignalQuality.GOOD -> Pair(R.string.good, Icons.WIFI_SIGNAL_3.resId)
    }
}
