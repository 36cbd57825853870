/*
 * Shows an integer setting as a labelled slider with a hint built by onCreateRightLabel. It keeps
 * its own float position and snaps each drag to a multiple of step. On release it passes the
 * rounded position to onNewIntValueSet, but only if it differs from value. A shared interaction
 * source makes any press or drag call onDismissBanners.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroSlider
import com.pelnetro.design.theme.MainTheme
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun DiscreteSettingSlider(
    modifier: Modifier,
    value: Int,
    steps: Int = 1,
    range: ClosedRange<Int> = (1..9),
    label: String = "",
    onCreateRightLabel: (Int) -> String,
    onNewIntValueSet: (Int) -> Unit,
    onDismissBanners: () -> Unit,
) {
    // Keeps step at least 1, so snapToStep never divides by zero, and no larger than the range
    // end.
    val step = steps.coerceIn(1, range.endInclusive)

    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    val isDragged = interactionSource.collectIsDraggedAsState().value
    val isInteracting = isPressed || isDragged

    // Keyed on isInteracting, so this reruns when a touch starts and when it ends, but calls
    // onDismissBanners only at the start.
    LaunchedEffect(isInteracting) {
        if (isInteracting) onDismissBanners()
    }

    // Number of intermediate slider positions between start and end
    val snaps = remember(range) {
        // For 1..9 with step 1, (9 - 1) / 1 - 1 gives 7 intermediate stops, so nine positions in
        // all.
        max(0, (range.endInclusive - range.start) / step - 1)
    }

    val closedFloatRange = remember(range) {
        range.start.toFloat()..range.endInclusive.toFloat()
    }

    // Seeded from value only when first remembered, so a later change to value does not move the
    // slider.
    val sliderValue = remember { mutableFloatStateOf(value.toFloat()) }

    val snappedValue = sliderValue.value
    // The hint is rebuilt only when the stored position changes, and it uses the rounded Int of
    // that position.
    val rightLabel = remember(snappedValue) {
        onCreateRightLabel(snappedValue.roundToInt())
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.fillMaxWidth()
    ) {
        PelneTroSlider(
            label = label,
            hint = rightLabel,
            value = sliderValue.floatValue,
            onValueChange = {
                val snapped = snapToStep(step, it)
                sliderValue.floatValue = snapped
            },
            valueRange = closedFloatRange,
            steps = snaps,
            onValueChangeFinished = {
                val rounded = sliderValue.floatValue.roundToInt()
                if (rounded != value)
                    onNewIntValueSet(rounded)
            },
            interactionSource = interactionSource,
        )
    }
}

@Preview
@Composable
fun DiscreteSettingSliderPreview() {
    MainTheme {
        DiscreteSettingSlider(
            label = "Alarm on Silent",
            value = 3,
            range = (1..9),
            modifier = Modifier,
            onNewIntValueSet = {},
            onDismissBanners = {},
            onCreateRightLabel = { "$it" }
        )
    }
}

/**
 * Rounds to the nearest multiple of step counted from zero: with step 2, 4.6 / 2 is 2.3, which
 * rounds to 2, giving 4.0.
 */
fun snapToStep(step: Int, value: Float): Float =
    ((value / step).roundToInt() * step).toFloat()
