/*
 * Builds a static design-time preview of EagleSettingSlider with a step of 0, which is below any
 * usable step size.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

@Preview
@Composable
fun EagleSettingSliderClampedStepPreview() {
    // The value 11 is one above the start of the range. The callbacks do nothing, so the passed
    // value stays 11 and the right label stays "11 sec".
    EagleSettingSlider(
        modifier = Modifier,
        viewState = CameraSettingsViewModel.ViewState.ChangeIntSettingViewState(intValue = 11),
        description = "Too small stepsize clamps stepsize to 1",
        step = 0,
        range = 10..60,
        onCreateRightLabel = { "11 sec" },
        onNewIntValueSet = {},
        onDismissBanners = {},
    )
}
