/*
 * Builds the device-settings section of a camera's settings screen from one EagleSettings
 * snapshot. CameraDeviceSettings binds the view model's setEnableCamera and setSolarPower to the
 * two switches. It passes every other click callback straight through to
 * CameraDeviceSettingsContent, so the caller handles those taps. The content draws a header, then
 * a privacy switch and list items, with some rows shown only for a feature flag or certain camera
 * types. Most null setting values fall back to defaults instead of hiding their row.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.getLevelStringResourceId
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.MainTheme

/**
 * Only the two toggles reach the view model directly. Volume, brightness, status LED, schedules
 * and arriving/leaving only report the tap to the caller.
 */
@Composable
fun CameraDeviceSettings(
    modifier: Modifier,
    currentSettings: EagleSettings,
    viewModel: CameraSettingsViewModel,
    onImageBrightnessClicked: () -> Unit,
    onStatusLedClicked: () -> Unit,
    onSpeakerVolumeClicked: () -> Unit,
    onSchedulesClicked: () -> Unit,
    onArrivingLeavingClicked: () -> Unit,
    cameraType: Doorbell.CameraType,
    schedulesText: String? = null,
    arrivingLeavingText: String? = null,
) {
    CameraDeviceSettingsContent(
        modifier = modifier,
        settings = currentSettings,
        onEnableCameraChanged = viewModel::setEnableCamera,
        onStatusLedClicked = onStatusLedClicked,
        onImageBrightnessClicked = onImageBrightnessClicked,
        onSpeakerVolumeClicked = onSpeakerVolumeClicked,
        onSolarPowerChanged = viewModel::setSolarPower,
        onSchedulesClicked = onSchedulesClicked,
        onArrivingLeavingClicked = onArrivingLeavingClicked,
        cameraType = cameraType,
        schedulesText = schedulesText,
        arrivingLeavingText = arrivingLeavingText,
    )
}

/**
 * Takes only plain values and lambdas, with no view model reference. Every change leaves through
 * the callbacks, and the shown state comes only from settings and the text parameters.
 */
@Composable
internal fun CameraDeviceSettingsContent(
    modifier: Modifier,
    settings: EagleSettings,
    onEnableCameraChanged: (Boolean) -> Unit,
    onStatusLedClicked: () -> Unit,
    onImageBrightnessClicked: () -> Unit,
    onSpeakerVolumeClicked: () -> Unit,
    onSolarPowerChanged: (Boolean) -> Unit,
    onSchedulesClicked: () -> Unit,
    onArrivingLeavingClicked: () -> Unit,
    cameraType: Doorbell.CameraType,
    schedulesText: String? = null,
    arrivingLeavingText: String? = null,
) {
    // The context is used only for the section header title, through getString. The other labels
    // use stringResource.
    val context = LocalContext.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PelneTroSectionHeader(title = context.getString(R.string.doorbell_settings_device_settings))
        // Privacy mode is the inverse of enabled. With enabled = true the switch shows unchecked,
        // and tapping calls onEnableCameraChanged(false), which disables the camera. When enabled
        // is null the row is left out entirely.
        settings.device.enabled?.let { enabled ->
            PelneTroSwitchItem(
                title = stringResource(id = R.string.camera_device_settings_privacy_mode),
                subtitle = stringResource(R.string.camera_device_settings_enable_privacy_mode_description),
                checked = !enabled,
                onCheckedChange = { onEnableCameraChanged(!enabled) },
            )
        }

        Column {
            PelneTroListItem(
                title = stringResource(id = R.string.arriving_and_leaving),
                subtitle = arrivingLeavingText,
                onClick = onArrivingLeavingClicked,
            )

            // The schedules row appears only when the feature flag is on. A null schedulesText
            // shows the "not set" string instead.
            if (AppFeaturesModel.isCameraSchedulesEnabled()) {
                PelneTroListItem(
                    title = stringResource(id = R.string.camera_schedules),
                    subtitle = schedulesText ?: stringResource(R.string.schedule_not_set),
                    onClick = onSchedulesClicked,
                )
            }

            // The solar switch is shown only for EagleOutdoor cameras, and a null solarPanel
            // renders as unchecked. The new checked value is handed unchanged to
            // onSolarPowerChanged.
            if(cameraType == Doorbell.CameraType.EagleOutdoor){
                PelneTroSwitchItem(
                    title = stringResource(id = R.string.camera_settings_solar_panel),
                    subtitle = stringResource(R.string.camera_settings_solar_panel_description),
                    checked = settings.device.solarPanel ?: false,
                    onCheckedChange = onSolarPowerChanged,
                )
            }

            // A null speakerVolume counts as 0. Any value of 0 or below shows "off", while for
            // example 3 shows the level string formatted with 3.
            PelneTroListItem(
                title = stringResource(id = R.string.volume),
                subtitle = if ((settings.device.speakerVolume ?: 0) > 0) {
                    stringResource(id = R.string.level, settings.device.speakerVolume ?: 0)
                } else {
                    stringResource(id = R.string.off)
                },
                onClick = onSpeakerVolumeClicked,
            )

            // A null brightness falls back to MEDIUM before it is mapped to its label resource.
            PelneTroListItem(
                title = stringResource(id = R.string.camera_device_settings_image_brightness),
                subtitle = stringResource(
                    id = getLevelStringResourceId(settings.device.brightness ?: EagleSettings.Level.MEDIUM)
                ),
                onClick = onImageBrightnessClicked,
            )

            // The status LED row is hidden for EagleDoorbell and shown for every other camera
            // type. Its subtitle resource id comes from settings.statusLedStringResourceId.
            if (cameraType != Doorbell.CameraType.EagleDoorbell) {
                PelneTroListItem(
                    title = stringResource(id = R.string.camera_device_settings_status_led),
                    subtitle = stringResource(id = settings.statusLedStringResourceId),
                    onClick = onStatusLedClicked,
                )
            }
        }
    }
}

@Preview
@Composable
private fun DeviceSettingsPreview() {
    MainTheme {

    }
}
