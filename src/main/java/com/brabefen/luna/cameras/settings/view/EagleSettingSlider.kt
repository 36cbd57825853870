/*
 * Renders an integer setting as a slider that snaps to steps, with a description above it, and
 * reports a new value only when the user lets go. The current value comes from a
 * ChangeIntSettingViewState. A local float slider position is reset whenever that view state
 * changes, and each drag is snapped to step multiples within the range. The caller's label
 * function builds the hint text. Pressing or dragging the slider calls onDismissBanners, and a
 * saving spinner is shown while the view state reports progress.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel.ViewState.ChangeIntSettingViewState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroSlider
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer48
import com.pelnetro.design.theme.MainTheme

import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange

/**
 * The current value comes only from viewState. A chosen value goes back through onNewIntValueSet
 * and is not written locally, so the shown value after saving depends on the caller passing a new
 * view state.
 */
@Composable
fun EagleSettingSlider(
    modifier: Modifier,
    viewState: ChangeIntSettingViewState,
    description: String,
    step: Int = 1,
    range: ClosedRange<Int> = 0..10,
    label: String? = null,
    onCreateRightLabel: (Int) -> String,
    onNewIntValueSet: (Int) -> Unit,
    onDismissBanners: () -> Unit,
) {

    viewState.intValue?.let{     // Nothing is shown while the value is missing.
        val startValue = it
        // Turns a step of 0 or less into 1, as the zero-step preview uses. A step above
        // range.endInclusive is capped at range.endInclusive, not at the width of the range.
        val practicalStep = step.coerceIn(1, range.endInclusive)
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        val isDragged by interactionSource.collectIsDraggedAsState()
        val isActive = isPressed || isDragged

        // The effect restarts each time isActive flips. It calls onDismissBanners only on the
        // switch to true, so banners are dismissed as a press or drag starts, not when it ends.
        LaunchedEffect(isActive) {
            if (isActive) {
                onDismissBanners()
            }
        }

        // Counts the tick marks between the two ends. For 0..100 and step 5, that is 100 / 5 - 1 =
        // 19. max stops the count going below zero when the range is narrower than one step.
        val steps = remember(range, practicalStep) { max(0, (range.endInclusive - range.start) / practicalStep - 1) }
        val sliderRange: ClosedFloatingPointRange<Float> =
            remember(range) { range.start.toFloat()..range.endInclusive.toFloat() }

        // Because the key is the view state object, the dragged position survives recompositions
        // while that object stays the same. It jumps to the new intValue once the caller passes a
        // new state, for example after a save.
        var sliderValue by remember(viewState) { // Reset the internal state when the view state changes
            mutableFloatStateOf(startValue.toFloat())
        }

        // The caller's label function runs only when the slider position changes, and it receives
        // that position rounded to an int.
        val rightLabel = remember (sliderValue) { onCreateRightLabel(sliderValue.roundToInt()) }

        Column(modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MainTheme.dimens.spacing16, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroVerticalSpacer16()
            PelneTroParagraphMediumText(text = description)
            PelneTroVerticalSpacer48()

            // The value snaps to multiples of the step counted from range.start and stays in range.
            // For 0..100 and step 5, dragging to 12.4 gives 12.4 / 5 ≈ 2.48, which rounds to 2, so the value
            // is 10. The new value is sent only on release, and only if it differs from
            // startValue.
            PelneTroSlider(
                value = sliderValue,
                onValueChange = { nv ->
                    val snapped = (range.start + ((nv - range.start) / practicalStep).roundToInt() * practicalStep)
                        .coerceIn(range.start, range.endInclusive)
                    sliderValue = snapped.toFloat()
                },
                onValueChangeFinished = {
                    val snappedInt = sliderValue.roundToInt()
                    if (snappedInt != startValue) onNewIntValueSet(snappedInt)
                },
                label = label,
                hint = rightLabel,
                valueRange = sliderRange,
                steps = steps,
                interactionSource = interactionSource
            )
            // The spinner sits in the same column, after the slider, and only while the view state
            // reports isInProgress.
            if (viewState.isInProgress) {
                PelneTroProgressSpinnerModal(text = stringResource(R.string.saving_text))
            }
        }
    }
}

/**
 * Shows value 56 on 0..100 with step 1, which gives 99 tick marks between the ends.
 */
@Preview
@Composable
fun EagleSettingSliderPreview() {
    MainTheme {
        EagleSettingSlider(
            modifier = Modifier,
            viewState = ChangeIntSettingViewState(intValue = 56),
            description = "Some support text.",
            step = 1,
            range = 0..100,
            label = "Iris",
            onCreateRightLabel = { it.toString() },
            onNewIntValueSet = {},
            onDismissBanners = {}
        )
    }
}

/**
 * Same inputs as the first preview, except value 16 and isInProgress set, so the saving spinner
 * shows.
 */
@Preview
@Composable
fun EagleSettingSliderPreviewBadArgs2() {
    MainTheme {
        EagleSettingSlider(
            modifier = Modifier,
            viewState = ChangeIntSettingViewState(intValue = 16, isInProgress = true),
            description = "Some support text.",
            step = 1,
            range = 0..100,
            label = "Iris",
            onCreateRightLabel = { it.toString() },
            onNewIntValueSet = {},
            onDismissBanners = {}
        )
    }
}

/**
 * Passes step 0, which the clamp turns into 1. The slider then behaves like the first preview.
 */
@Preview
@Composable
fun EagleSettingSliderStepsPreviewBadArgs() {
    MainTheme {
        EagleSettingSlider(
            modifier = Modifier,
            viewState = ChangeIntSettingViewState(intValue = 56),
            description = "Some support text.",
            step = 0,
            range = 0..100,
            label = "Iris",
            onCreateRightLabel = { it.toString() },
            onNewIntValueSet = {},
            onDismissBanners = {}
        )
    }
}
