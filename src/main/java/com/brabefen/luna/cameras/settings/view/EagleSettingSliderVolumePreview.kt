/*
 * Previews EagleSettingSlider in ordinary use: the value 5 in 0..10, with a fixed right label and
 * callbacks that do nothing.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

@Preview
@Composable
fun EagleSettingSliderVolumePreview() {
    // No step is passed, so the default that EagleSettingSlider declares for step applies.
    EagleSettingSlider(
        modifier = Modifier,
        viewState = CameraSettingsViewModel.ViewState.ChangeIntSettingViewState(intValue = 5),
        label = "Normal use",
        range = 0..10,
        description = "Volume",
        onCreateRightLabel = { "5" },
        onNewIntValueSet = {},
        onDismissBanners = {},
    )
}
