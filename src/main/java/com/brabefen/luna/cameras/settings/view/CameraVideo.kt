/*
 * Shows the video section of the camera settings as a column of rows built from one EagleSettings
 * value. CameraVideo wraps the stateless Content and connects its two switches to the view model.
 * Navigation rows only forward their clicks, and each switch is shown only when its setting is
 * non-null.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.MainTheme

/**
 * Both switch handlers call onDismissBanner before the view-model setter, so the banner is
 * dismissed on every toggle, ahead of the write.
 */
@Composable
internal fun CameraVideo(
        modifier: Modifier = Modifier,
        viewModel: CameraSettingsViewModel,
        currentSettings: EagleSettings,
        onNightVisionClicked: () -> Unit,
        onVideoQualityClicked: () -> Unit,
        onWatermarkClicked: () -> Unit,
        onDismissBanner: () -> Unit,
        onPrivacyZoneClicked: () -> Unit
) {
    Content(
            modifier = modifier,
            settings = currentSettings,
            onNightVisionClicked = onNightVisionClicked,
            onVideoQualityClicked = onVideoQualityClicked,
            onWatermarkClicked = onWatermarkClicked,
            onRecordSoundChanged = {
                onDismissBanner()
                viewModel.setRecordSound(it)
            },
            onPrivacyZoneClicked = onPrivacyZoneClicked,
            onRotateImage180Changed = {
                onDismissBanner()
                viewModel.setRotateImage180(it)
            }
    )
}

/**
 * Content holds no state of its own. A switch shows a new position only after the caller passes in
 * updated settings.
 */
@Composable
internal fun Content(
        modifier: Modifier = Modifier,
        settings: EagleSettings,
        onNightVisionClicked: () -> Unit,
        onVideoQualityClicked: () -> Unit,
        onWatermarkClicked: () -> Unit,
        onRecordSoundChanged: (Boolean) -> Unit,
        onPrivacyZoneClicked: () -> Unit,
        onRotateImage180Changed: ((Boolean) -> Unit)
) {
    // A privacy zone counts as set when any entry is nonzero. For example, zones 0, 0, 3 give true
    // and the subtitle reads as enabled. All zeros, or an empty collection, give false and the
    // subtitle says the zone is not set.
    val isPrivacyZoneSet = settings.privacyZones.zones.any { it != 0 }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //Video Quality
        PelneTroSectionHeader(stringResource(R.string.camera_video_settings_title))
        PelneTroListItem(
            title = stringResource(R.string.camera_video_settings_quality),
            subtitle = when (settings.video.videoQuality) {
                // Only HIGH gets its own label. Every other Level value shows the medium label.
                EagleSettings.Level.HIGH -> stringResource(R.string.high)
                else -> stringResource(R.string.medium)
            },
            onClick = onVideoQualityClicked,
        )
        //Night Vision
        PelneTroListItem(
            title = stringResource(R.string.camera_video_settings_night_vision),
            subtitle = stringResource(settings.nightVisionSubtitleStringResourceId),
            onClick = onNightVisionClicked,
        )
        //Record sound
        settings.video.recordSound?.let {
            // This row appears only when recordSound is non-null. A null value removes the switch
            // rather than showing it off.
            PelneTroSwitchItem(
                title = stringResource(R.string.camera_video_settings_record_sound_title),
                subtitle = stringResource(R.string.camera_video_settings_record_sound_content),
                checked = it,
                onCheckedChange = { checked -> onRecordSoundChanged(checked) }
            )
        }
        //Rotate image 180
        settings.video.rotate180?.let {
            // The switch is hidden when rotate180 is null. Its handler is passed through
            // unchanged, so CameraVideo's wrapper receives the new checked value directly.
            PelneTroSwitchItem(
                title = stringResource(R.string.camera_advanced_settings_rotate_image_180),
                subtitle = stringResource(R.string.camera_advanced_settings_rotate_image_180_description),
                checked = it,
                onCheckedChange = onRotateImage180Changed
            )
        }
        //Watermarks
        PelneTroListItem(
            title = stringResource(R.string.camera_video_settings_video_watermark_title),
            subtitle = stringResource(settings.watermarkSubtitleStringResourceId),
            onClick = onWatermarkClicked,
        )
        // The subtitle depends only on isPrivacyZoneSet, computed above from the zone entries, and
        // not on any separate enabled flag.
        PelneTroListItem(
            title = stringResource(id = R.string.title_settings_motion_privacy_zone),
            subtitle = if (isPrivacyZoneSet) stringResource(R.string.enabled) else stringResource(R.string.camera_detection_zone_is_not_set),
            onClick = onPrivacyZoneClicked,
        )
    }
}


@Preview
@Composable
private fun VideoSettingsPreview() {
    MainTheme() {
    }
}
