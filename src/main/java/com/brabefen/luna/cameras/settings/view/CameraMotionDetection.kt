/*
 * Renders the motion detection section of a camera's settings screen from one EagleSettings value,
 * turning its fields into row subtitles and sending each row's click to a callback from the
 * caller. The type row always shows, with its subtitle from motionDetectionSummary, which is
 * remembered per MotionDetection value. The sensitivity, zone, clip length and retrigger rows show
 * only while anyEnabled() returns true. Two previews render the section with positional copies of
 * the default settings.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.model.doorbell.settings.toLevelString
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraMotionDetection(
    currentSettings: EagleSettings,
    onMotionDetectionSensitivityClicked: () -> Unit,
    onDetectionZoneClicked: () -> Unit,
    onClipLengthClicked: () -> Unit,
    onMotionDetectionTypeClicked: () -> Unit,
    onMotionRetriggerTimeClicked: () -> Unit
) {
    val motionDetection = currentSettings.motionDetection
    val clipLength = currentSettings.video.clipLength
    val zones = currentSettings.detectionZones.zones
    // True only when the list holds at least one entry equal to 0, so an empty list gives false
    // and the zone row reads "not set".
    val isZoneSet = zones.isNotEmpty() && zones.any { it == 0 }
    val retrigger = currentSettings.video.motionRetriggerTime

    // Null and 0 both map to the "off" string. Any other value, such as 5, uses the
    // duration_seconds plural with quantity 5 and 5 as the format argument.
    val retriggerValue = when {
        retrigger == null || retrigger == 0 -> stringResource(R.string.off)
        else -> pluralStringResource(id = R.plurals.duration_seconds, retrigger, retrigger)
    }

    val context = LocalContext.current
    // Keyed on motionDetection, so the summary is rebuilt only when that value is no longer equal
    // to the previous one, not on every recomposition.
    val motionDetectionSummary = remember(motionDetection) {
        motionDetectionSummary(context, motionDetection)
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroSectionHeader(title = stringResource(R.string.motion_detection_settings))

        PelneTroListItem(
            title = stringResource(R.string.motion_detection_type),
            subtitle = motionDetectionSummary,
            onClick = onMotionDetectionTypeClicked
        )

        // Reads the same MotionDetection as motionDetection above, so the four rows below appear
        // or disappear together with the summary's "disabled" case.
        if (currentSettings.motionDetection.anyEnabled()) {
            PelneTroListItem(
                title = stringResource(R.string.universal_motion_detection_sensitivity),
                subtitle = motionDetection.sensitivity?.toLevelString(context),
                onClick = onMotionDetectionSensitivityClicked
            )



            PelneTroListItem(
                title = stringResource(R.string.title_settings_motion_detection_zone),
                subtitle = if (isZoneSet) stringResource(R.string.camera_detection_zone_is_set) else stringResource(R.string.camera_detection_zone_is_not_set),
                onClick = onDetectionZoneClicked
            )

            PelneTroListItem(
                title = stringResource(R.string.camera_video_settings_clip_length_title),
                subtitle = clipLength?.let {
                    pluralStringResource(
                        R.plurals.duration_seconds,
                        it,
                        it
                    )
                },
                onClick = onClipLengthClicked
            )

            PelneTroListItem(
                title = stringResource(R.string.camera_advanced_settings_motion_retrigger_time),
                subtitle = retriggerValue,
                onClick = onMotionRetriggerTimeClicked
            )
        }
    }
}

/**
 * Builds the motion detection type subtitle, or returns the "disabled" string when anyEnabled() is
 * false.
 */
fun motionDetectionSummary(context: Context, settings: EagleSettings.MotionDetection): String {
    if (!settings.anyEnabled()) return context.getString(R.string.disabled)

    val settingsList = mutableListOf<String>()

    // Only an explicit true adds a label, so null flags count as off. Labels are always added in
    // this order: other, human, pet, package, vehicle.
    if (settings.other == true) settingsList.add(context.getString(R.string.motion_detection_type_other))
    if (settings.human == true) settingsList.add(context.getString(R.string.motion_detection_type_human))
    if (settings.pet == true) settingsList.add(context.getString(R.string.motion_detection_type_pet))
    if (settings.aPackage == true) settingsList.add(context.getString(R.string.motion_detection_type_package))
    if (settings.vehicle == true) settingsList.add(context.getString(R.string.motion_detection_type_vehicle))

    // Uses the default separator ", ". For example, with only human and vehicle true, this gives
    // the human label, then ", ", then the vehicle label.
    return settingsList.joinToString()
}

@Preview
@Composable
fun MotionDetectionPreview() {
    val defaultSettings = EagleSettings.default
    // Arguments to copy are positional, so each value maps to MotionDetection's constructor
    // parameters in declared order: six booleans, a Level, then a boolean.
    val defaultDoorbell = defaultSettings.copy(
        video = defaultSettings.video.copy(clipLength = 20),
        motionDetection = defaultSettings.motionDetection.copy(
            true,
            true,
            true,
            true,
            true,
            true,
            EagleSettings.Level.HIGH,
            true
        )
    )

    MainTheme {
        Surface {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                CameraMotionDetection(defaultDoorbell, {}, {}, {}, {}, {})
            }
        }
    }
}

@Preview
@Composable
fun MotionDetectionDisabledPreview() {
    val defaultSettings = EagleSettings.default
    // Same as the preview above except the first boolean is false and the next four are false. The
    // remaining values are unchanged.
    val defaultDoorbell = defaultSettings.copy(
        video = defaultSettings.video.copy(
            clipLength = 20
        ),
        motionDetection = defaultSettings.motionDetection.copy(
            false,
            true,
            false,
            false,
            false,
            false,
            EagleSettings.Level.HIGH,
            true
        )
    )

    MainTheme {
        Surface {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                CameraMotionDetection(defaultDoorbell, {}, {}, {}, {}, {})
            }
        }
    }
}
