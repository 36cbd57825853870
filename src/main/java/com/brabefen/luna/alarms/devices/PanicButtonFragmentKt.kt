/*
 * Shows a panic-alarm screen whose main control is a swipe-to-confirm slider. PanicButtonScreen
 * lays out the title bar, cancel button, icon, instructions and PanicAlarmSlider. The slider owns
 * a two-anchor SwipeableState and derives a 0..1 fraction from its progress. It passes both to
 * SliderTrack, which tints the track red and fades the hint text as the fraction grows. Reaching
 * the end anchor fires haptic feedback and the confirm callback, and isProcessing moves the thumb
 * to the end or back to the start.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.brabefen.luna.alarms.devices

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.SwipeProgress
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray200
import com.pelnetro.design.theme.gray50
import com.pelnetro.design.theme.red50
import kotlin.math.roundToInt

// Progress measured from the start anchor: 0 at start, 1 at end.
internal fun getDirectionalProgress(progress: SwipeProgress<Anchor>) = if (progress.from == progress.to) when (progress.from) {
    // When from equals to, the swipe has settled, so the result is simply the anchor's position.
    Anchor.Start -> 0f
    else -> 1f
} else when (progress.from) {
    // Swiping back from End makes fraction count up from End, so it is inverted. For example,
    // fraction 0.25 on the way back gives 0.75.
    Anchor.Start -> progress.fraction
    else -> 1f - progress.fraction
}

@Composable
internal fun PanicAlarmSlider(onPanicConfirm: () -> Unit, isProcessing: Boolean) {
    val haptic = LocalHapticFeedback.current
    // The callback returns true in every case, so each anchor change is accepted. Only a change to
    // End fires the haptic pulse and onPanicConfirm.
    val swipeableState = rememberSwipeableState(Anchor.Start, confirmStateChange = { anchor ->
        if (anchor == Anchor.End) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onPanicConfirm()
        }
        true
    })

    // derivedStateOf lets readers of fraction recompose only when the computed value changes, not
    // on every change to the progress object.
    val fraction by remember {
        derivedStateOf {
            getDirectionalProgress(swipeableState.progress)
        }
    }

    // This effect restarts whenever isProcessing changes. While processing, the thumb is held at
    // End. When processing ends, it animates back to Start. On first composition it targets Start,
    // where the state already is.
    LaunchedEffect(isProcessing) {
        swipeableState.animateTo(
            if (isProcessing)
                Anchor.End
            else
                Anchor.Start
        )
    }

    // Dragging is disabled while processing, so the user cannot pull the thumb away from End
    // during that time.
    SliderTrack(
        swipeableState,
        fraction,
        enabled = !isProcessing
    ) {
        // The horizontal padding is the thumb size plus spacing, so the centred hint stays clear
        // of the thumb at rest.
        SliderHint(
            stringResource(R.string.panic_alarm_slider_hint),
            fraction,
            Modifier
                .align(Alignment.Center)
                .padding(PaddingValues(horizontal = SliderThumbDefaults.size + MainTheme.dimens.spacing8)))

        // Inside the offset lambda, the swipe offset is read during layout, so dragging moves the
        // thumb without recomposing. The float pixel offset is rounded to whole pixels.
        SliderThumb(Modifier.offset {
            IntOffset(
                swipeableState.offset.value.roundToInt(),
                0
            )
        })
    }
}

@Composable
private fun SliderThumb(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(SliderThumbDefaults.size)
            .background(MainTheme.colors.backgroundNegative, CircleShape)
            .padding(MainTheme.dimens.spacing8),
        contentAlignment = Alignment.Center
    ) {
        PelneTroIcon(
            modifier = Modifier.size(SliderThumbDefaults.size / 2),
            icon = Icons.ARROW_RIGHT,
            tint = Color.White
        )
    }
}

@Composable
private fun SliderTrack(
    swipeableState: SwipeableState<Anchor>,
    swipeFraction: Float,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    content: @Composable (BoxScope.() -> Unit)
){
    val density = LocalDensity.current
    // width is 0 until the first measure, so offset is negative at first. onSizeChanged then
    // stores the real width, and offset and the anchors are recomputed.
    var width by remember { mutableIntStateOf(0) }

    val sliderUnit = 10.dp
    // Distance in px the thumb travels between the two anchors
    val offset = remember(width) {
        // This takes away both horizontal paddings (2 × sliderUnit) and the thumb width. For
        // example, at density 2 with a 56.dp thumb, a 300px track gives 300 − (20 + 56) × 2 =
        // 148px of travel.
        width - with(density) { (2 * sliderUnit + SliderThumbDefaults.size).toPx() }
    }
    // The thresholds are asymmetric. Leaving Start, the thumb must pass 90% of the distance before
    // it settles at End. Leaving End, only 10% of movement sends it back to Start.
    val thresholds = remember {
        { from: Anchor, _: Anchor ->
            if (from == Anchor.Start) FractionalThreshold(0.9f) else FractionalThreshold(1f - 0.9f)
        }
    }
    val backgroundColor by remember(swipeFraction) { derivedStateOf { getAlertColor(swipeFraction) } }

    // contentAlignment is TopStart, so the thumb rests at the left padded edge and its offset
    // moves it right. The background comes before the padding, so it fills the whole track.
    Box(
        modifier = modifier
            .onSizeChanged { width = it.width }
            .height(MainTheme.dimens.spacing80)
            .fillMaxWidth(0.8f)
            .swipeable(
                state = swipeableState,
                anchors = mapOf(0f to Anchor.Start, offset to Anchor.End),
                orientation = Orientation.Horizontal,
                thresholds = thresholds,
                enabled = enabled,
                velocityThreshold = SliderSwipeDefaults.velocityThreshold,
            )
            .background(backgroundColor, RoundedCornerShape(50))
            .padding(PaddingValues(horizontal = sliderUnit, vertical = MainTheme.dimens.spacing8)),
        contentAlignment = Alignment.TopStart
    ) {
        // content runs in BoxScope, which lets the hint use align(Alignment.Center) inside the
        // track.
        content()
    }
}

@Composable
private fun SliderHint(text: String, swipeFraction: Float, modifier: Modifier = Modifier) {
    // The hint colour is worked out from the same swipe fraction as the track tint. It fades
    // faster than the track turns red.
    val textColor by remember(swipeFraction) { derivedStateOf { getFadedGrayColor(swipeFraction) } }
    PelneTroParagraphLargeText(
        modifier = modifier,
        text = text,
        color = textColor,
        textAlign = TextAlign.Center
    )
}

/**
 * The track is fully red by 60% of the travel. For example, fraction 0.3 gives 0.5, halfway
 * between gray50 and red50. Fractions above 0.6 are clamped to 1.
 */
private fun getAlertColor(swipeFraction: Float): Color {
    return lerp(gray50, red50, (swipeFraction / 0.6f).coerceIn(0f..1f))
}

private fun getFadedGrayColor(swipeFraction: Float): Color {
    // The hint's alpha reaches zero by 35% of the travel. For example, fraction 0.175 gives 0.5, a
    // half-faded gray200.
    return lerp(gray200, gray200.copy(alpha = 0f), (swipeFraction / 0.35f).coerceIn(0f..1f))
}

/**
 * onConfirmClicked is passed to the slider as its confirm callback. The cancel button in the
 * bottom dock calls onCancel directly.
 */
@Composable
internal fun PanicButtonScreen(
    onCancel: () -> Unit,
    onConfirmClicked: () -> Unit,
    isProcessing: Boolean
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = { PelneTroTopBar(title = stringResource(R.string.panic_alarm_title)) },
                bottomBar = {
                    PelneTroButtonDock {
                        PelneTroTertiaryButton(text = stringResource(R.string.cancel), onClick = onCancel)
                    }
                },
            ) { padding ->
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Spacer weights of 1, 0.5 and 1 share out the leftover height. This puts the
                    // icon and instructions above the slider, with a smaller gap between the text
                    // and the slider.
                    Spacer(modifier = Modifier.weight(1f))

                    PelneTroIcon(
                        modifier = Modifier
                            .padding(bottom = MainTheme.dimens.spacing24)
                            .size(MainTheme.dimens.spacing64),
                        icon = Icons.PANIC_BUTTON,
                        tint = MainTheme.colors.backgroundNegative
                    )

                    PelneTroParagraphMediumText(
                        text = stringResource(R.string.panic_alarm_slider_instructions),
                        color = MainTheme.colors.contentSecondary
                    )

                    Spacer(modifier = Modifier.weight(0.5f))
                    PanicAlarmSlider(onConfirmClicked, isProcessing)
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Preview
@Composable
fun PanicButtonScreenPreview() {
    // The preview passes isProcessing false, so the slider rests at Start and can be dragged.
    PanicButtonScreen({}, {}, false)
}
