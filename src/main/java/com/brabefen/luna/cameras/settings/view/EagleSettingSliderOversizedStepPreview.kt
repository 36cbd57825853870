/*
 * Previews EagleSettingSlider with a step of Int.MAX_VALUE, far wider than the 10-unit span of
 * 0..10, using the value 5 and no-op callbacks.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

@Preview
@Composable
fun EagleSettingSliderOversizedStepPreview() {
    // Here the case text goes in label, while the zero-step preview puts it in description.
    EagleSettingSlider(
        modifier = Modifier,
        viewState = CameraSettingsViewModel.ViewState.ChangeIntSettingViewState(intValue = 5),
        label = "Too big stepsize disables steps",
        step = Int.MAX_VALUE,
        range = 0..10,
        description = "Volume",
        onCreateRightLabel = { "5" },
        onNewIntValueSet = {},
        onDismissBanners = {},
    )
}
