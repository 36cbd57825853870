package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object DiscreteSettingSliderPreview {
    /**
     * Value stays at 5 because onValueChange discards updates, and the label never changes.
     */
    @Composable
    operator fun invoke() = DiscreteSettingSlider(
        modifier = Modifier,
        title = "Vibration Sensitivity",
        value = 5,
        onValueChange = NoOpIntCallback::invoke,
        onNewIntValueSet = LowLabelFormatter::formatLabel,
        onInfoIconButtonClick = NoOpAction::noOp,
    )
}
