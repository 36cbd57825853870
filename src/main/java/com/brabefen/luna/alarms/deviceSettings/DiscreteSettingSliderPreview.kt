package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object DiscreteSettingSliderPreview {
    /**
     * Value stays at 5 because onNewIntValueSet discards updates, and the label never changes.
     */
    @Composable
    operator fun invoke() = DiscreteSettingSlider(
        modifier = Modifier,
        label = "Vibration Sensitivity",
        value = 5,
        onNewIntValueSet = NoOpIntCallback::invoke,
        onCreateRightLabel = LowLabelFormatter::formatLabel,
        onDismissBanners = NoOpAction::noOp,
    )
}
