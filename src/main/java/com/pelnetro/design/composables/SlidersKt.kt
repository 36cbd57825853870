/*
 * Builds a horizontal Compose slider: BaseSlider keeps the thumb as a pixel offset, converts
 * between that offset and the caller's value range, and sends taps, drags and accessibility
 * progress actions to onValueChange. A SliderDraggableState applies each drag delta to the offset
 * and reports the scaled value. When a gesture ends, the thumb animates to the nearest tick and
 * then onValueChangeFinished runs. SliderImpl draws the track, tick dots and a shadowed thumb.
 * PelneTroSlider adds labels, icons and an error text, and PelneTroVideoPlaybackTimelineSlider
 * maps a millisecond position onto a 0..1 slider.
 */
package com.pelnetro.design.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.consumePositionChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.pelnetro.design.theme.blue200
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import kotlinx.coroutines.coroutineScope
import androidx.compose.runtime.setValue

/**
 * Size of the leading icon while isError is false.
 */
private val IconSize = 24.dp

/**
 * Size of the leading icon while isError is true.
 */
private val LargeIconSize = 32.dp

/**
 * The thumb is drawn at twice this radius. The slider's minimum size uses the same value, and
 * Track uses it to inset both track ends.
 */
internal val ThumbRadius = 8.dp

/**
 * Radius of the unbounded ripple drawn around the thumb.
 */
private val RippleRadius = 12.dp

/**
 * Used as the thumb's shadow elevation while no press or drag is active.
 */
private val TickDotSize = 1.dp

/**
 * Used as the thumb's shadow elevation while a press or drag is active.
 */
private val ThumbDiameter = 6.dp

/**
 * Stroke width of the track lines and of the tick points.
 */
internal val TrackHeight = 4.dp

/**
 * Used as the upper bound of heightIn in MinSliderSizeModifier.
 */
private val MinSliderHeight = 48.dp

/**
 * Used as the lower bound of widthIn in MinSliderSizeModifier.
 */
private val MinSliderWidth = 144.dp

/**
 * Renders the bare slider. value is only read here and never stored: the caller must pass each
 * reported value back in, or the thumb snaps back.
 */
@Composable
fun BaseSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SliderColors = defaultColors(),
    thumbColorSize: Color,
) {
    // Throws IllegalArgumentException for negative steps. Zero steps means a continuous slider
    // with no ticks.
    require(steps >= 0) { "steps should be >= 0" }
    // The draggable state is remembered only against width and range, so it reads the newest
    // onValueChange through this holder instead of keeping a stale lambda.
    val onValueChangeState = rememberUpdatedState(onValueChange)
    // Recomputed only when steps changes. For example, steps = 3 gives fractions 0, 0.25, 0.5,
    // 0.75 and 1.
    val tickFractions = remember(steps) { stepsToTickFractions(steps) }

    // BoxWithConstraints supplies maxWidth in pixels, which becomes the pixel length of the track
    // for all offset conversions.
    BoxWithConstraints(modifier
        .requiredSizeIn(minWidth = ThumbRadius * 2, minHeight = ThumbRadius * 2)
        .sliderSemantics(
            value = value,
            tickFractions = tickFractions,
            enabled = enabled,
            onValueChange = onValueChange,
            valueRange = valueRange,
            steps = steps
        )
        .focusable(enabled, interactionSource)) {
        // In right-to-left layouts, tap positions are mirrored and the drag direction is reversed.
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        val widthPx = constraints.maxWidth.toFloat()
        val minPx = 0f
        val coroutineScope = rememberCoroutineScope()
        // Thumb position in pixels from the start edge, kept within 0..widthPx. Drags accumulate
        // here, and CorrectValueSideEffect resyncs it from value.
        val rawOffset = remember { mutableStateOf(0f) }

        // Example: widthPx 200, range 0..10, offset 50 gives fraction 0.25, so the value is 2.5.
        fun scaleToUserValue(offset: Float) =
            scale(minPx, widthPx, offset, valueRange.start, valueRange.endInclusive)

        // Inverse of scaleToUserValue: with the same numbers, a value of 2.5 maps back to offset
        // 50.
        fun scaleToOffset(userValue: Float) =
            scale(valueRange.start, valueRange.endInclusive, userValue, minPx, widthPx)

        // Rebuilt when width or range changes, so the closure uses the current scale. rawOffset is
        // remembered separately and keeps its position across the rebuild.
        val draggableState = remember(widthPx, valueRange) {
            SliderDraggableState { delta ->
                rawOffset.value = (rawOffset.value + delta).coerceIn(minPx, widthPx)
                // Reports the scaled value on every delta, whether it comes from a drag, a tap
                // jump or a snap animation step.
                onValueChangeState.value.invoke(scaleToUserValue(rawOffset.value))
            }
        }

        // Runs after every composition and pulls rawOffset to the caller's value when the two
        // differ by more than a small tolerance.
        CorrectValueSideEffect(::scaleToOffset, valueRange, rawOffset, value)

        // Snaps the thumb to the closest tick when a gesture ends.
        val gestureEndAction = rememberUpdatedState<(Float) -> Unit> { velocity: Float ->
            val current = rawOffset.value
            // Without ticks, snapValueToTick returns the current offset, so no animation starts.
            val target = snapValueToTick(current, tickFractions, minPx, widthPx)
            if (current != target) {
                // onValueChangeFinished waits until the snap animation has finished.
                coroutineScope.launch {
                    animateDragTo(draggableState, current, target, velocity)
                    onValueChangeFinished?.invoke()
                }
            } else if (!draggableState.isDragging) {
                onValueChangeFinished?.invoke()
            }
        }

        // Tap handling sits before the draggable modifier on the same element, so a press moves
        // the thumb and a following move is taken as a drag.
        val tapDragModifier = Modifier.tapAndDrag(
            draggableState = draggableState,
            interactionSource = interactionSource,
            widthPx = widthPx,
            isRtl = isRtl,
            rawOffset = rawOffset,
            gestureEndAction = gestureEndAction,
            enabled = enabled
        )
        // startDragImmediately follows isDragging, so a touch during a snap animation takes over
        // without waiting for touch slop.
        val dragModifier = Modifier.draggable(
            state = draggableState,
            orientation = Orientation.Horizontal,
            enabled = enabled,
            interactionSource = interactionSource,
            startDragImmediately = draggableState.isDragging,
            onDragStopped = { velocity -> gestureEndAction.value.invoke(velocity) },
            reverseDirection = isRtl,
        )
        // Drawing uses the caller's value clamped to the range, not rawOffset.
        val value1 = value.coerceIn(valueRange.start, valueRange.endInclusive)
        // Example: range 0..10 and value 2.5 give a position fraction of 0.25.
        val pos = calcFraction(valueRange.start, valueRange.endInclusive, value1)
        SliderImpl(
            modifier = tapDragModifier.then(dragModifier),
            enabled = enabled,
            positionFraction = pos,
            tickFractions = tickFractions,
            colors = colors,
            width = widthPx,
            interactionSource = interactionSource,
            thumbColorSize = thumbColorSize
        )
    }
}

/**
 * Wraps BaseSlider with a label and hint row above, optional icons and custom content beside it,
 * and an error text below. contentColor becomes the thumb ripple colour.
 */
@Composable
fun PelneTroSlider(
    modifier: Modifier = Modifier,
    label: String? = null,
    labelContent: (@Composable () -> Unit)? = null,
    hint: String? = null,
    leadingIcon: Icons? = null,
    trailingIcon: Icons? = null,
    value: Float,
    onValueChange: (Float) -> Unit,
    error: String? = null,
    enabled: Boolean = true,
    isError: Boolean = false,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    onValueChangeFinished: (() -> Unit)? = null,
    onLeadingClick: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: SliderColors = defaultColors(),
    contentColor: Color = MainTheme.colors.contentPrimary,
) {
    // Icon tint: the inverse primary colour on error, the disabled colour when disabled, otherwise
    // the primary colour.
    val containerColor = getColors(enabled, isError)
    Column(modifier = modifier) {
        Labels(
            enabled = enabled,
            left = label,
            right = hint,
        )

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The leading icon is clickable with no indication and grows to LargeIconSize when
            // isError is true.
            leadingIcon?.let { icons ->
                PelneTroIcon(
                    modifier = Modifier
                        .padding(end = MainTheme.dimens.spacing16)
                        .size(if (isError) LargeIconSize else IconSize)
                        .clickable(interactionSource = MutableInteractionSource(),
                            indication = null) {
                            onLeadingClick?.invoke()
                        },
                    icon = icons,
                    tint = containerColor)
            }
            // weight(1f) gives the slider all the row width left over from the icons and
            // labelContent.
            BaseSlider(colors = colors,
                interactionSource = interactionSource,
                valueRange = valueRange,
                steps = steps,
                onValueChangeFinished = onValueChangeFinished,
                modifier = Modifier.weight(1f),
                value = value,
                onValueChange = onValueChange,
                enabled = enabled,
                thumbColorSize = contentColor)

            trailingIcon?.let { icons ->
                PelneTroIcon(
                    modifier = Modifier
                        .padding(start = MainTheme.dimens.spacing16),
                    icon = icons,
                    tint = containerColor)
            }
            // labelContent is placed last in the row, after a 16 spacer.
            labelContent?.let {
                PelneTroHorizontalSpacer16()
                labelContent()
            }
        }
        // The error text is shown whenever it is non-null, whatever isError says.
        error?.let { text ->
            Hints(enabled = enabled, text = text)
        }
    }
}

/**
 * Timeline slider: the slider runs over 0..1 and is converted to and from milliseconds. The
 * leading speaker icon shows the muted state and calls onVolumeIconClicked.
 */
@Composable
fun PelneTroVideoPlaybackTimelineSlider(
    modifier: Modifier = Modifier,
    durationMs: Long,
    positionMs: Long,
    onValueChange: (Long) -> Unit,
    onValueChangeFinished: (() -> Unit)? = null,
    onVolumeIconClicked: () -> Unit,
    muted: Boolean,
    mode: TimerDisplayMode = TimerDisplayMode.Total,
    isError: Boolean = false,
) {
    // Recomputed when position or duration changes. A zero duration gives 0 instead of dividing by
    // zero. Example: 30000 / 120000 = 0.25.
    val playStatus by remember(positionMs, durationMs) {
        mutableStateOf(if (durationMs != 0L) positionMs.toFloat() / durationMs else 0f)
    }
    PelneTroSlider(modifier = modifier.fillMaxWidth(),
        labelContent = {
            PelneTroLabelSmallText(
                modifier = Modifier.widthIn(min = MainTheme.dimens.spacing64),
                text = if (mode == TimerDisplayMode.Elapsed) formatTime(positionMs) else formatTime(durationMs),
                color = if (isError) MainTheme.colors.contentInversePrimary
                else MainTheme.colors.contentPrimary)
        },
        leadingIcon = if (muted) Icons.SPEAKER_SLASH else Icons.SPEAKER_ENABLED,
        value = playStatus,
        onValueChange = {
            onValueChange((durationMs * it).toLong())
        },
        isError = isError,
        onValueChangeFinished = onValueChangeFinished,
        onLeadingClick = onVolumeIconClicked,
        colors = SliderDefaults.colors(thumbColor = blue200,
            disabledThumbColor = MainTheme.colors.contentDisabled,
            activeTrackColor = blue200,
            inactiveTrackColor = MainTheme.colors.backgroundSecondary,
            disabledActiveTrackColor = MainTheme.colors.contentDisabled,
            disabledInactiveTrackColor = MainTheme.colors.backgroundSecondary,
            disabledActiveTickColor = MainTheme.colors.contentDisabled,
            disabledInactiveTickColor = MainTheme.colors.contentDisabled,
        ),
        contentColor = blue200)
}

/**
 * Always returns HH:MM:SS with two-digit fields. Hours wrap at 24. Example: 3725000 ms is 1 h, 2
 * min, 5 s, which gives "01:02:05".
 */
private fun formatTime(milliseconds: Long): String {
    val hours = TimeUnit.MILLISECONDS.toHours(milliseconds).toInt() % 24
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds).toInt() % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds).toInt() % 60
    return if (hours > 0) {
        "%02d:%02d:%02d".format(hours, minutes, seconds)
    } else if (minutes > 0) {
        "00:%02d:%02d".format(minutes, seconds)
    } else if (seconds > 0) {
        "00:00:%02d".format(seconds)
    } else {
        "00:00:00"
    }
}

/**
 * Moves the pixel thumb to match an externally supplied value, for example when the caller changes
 * it without a gesture.
 */
@Composable
private fun CorrectValueSideEffect(
    scaleToOffset: (Float) -> Float,
    valueRange: ClosedFloatingPointRange<Float>,
    thumbPx: MutableState<Float>,
    value: Float,
) {
    SideEffect {
        // Only resync the thumb when it drifted noticeably from the given value.
        val tolerance = (valueRange.endInclusive - valueRange.start) / 1000
        val target = scaleToOffset(value)
        if (abs(target - thumbPx.value) > tolerance) {
            // The next drag delta then starts from the caller's value, not from the old offset.
            thumbPx.value = target
        }
    }
}

/**
 * Theme defaults: primary content colour for the thumb and active track, the secondary background
 * for the inactive track, and the disabled colour for disabled parts.
 */
@Composable
private fun defaultColors(): SliderColors = SliderDefaults.colors(
    thumbColor = MainTheme.colors.contentPrimary,
    disabledThumbColor = MainTheme.colors.contentDisabled,
    activeTrackColor = MainTheme.colors.contentPrimary,
    inactiveTrackColor = MainTheme.colors.backgroundSecondary,
    disabledActiveTrackColor = MainTheme.colors.contentDisabled,
    disabledInactiveTrackColor = MainTheme.colors.backgroundSecondary,
    disabledActiveTickColor = MainTheme.colors.contentDisabled,
    disabledInactiveTickColor = MainTheme.colors.contentDisabled,
)

@Composable
private fun getColors(enabled: Boolean, isError: Boolean = false): Color {
    return if (enabled) {
        if (isError) MainTheme.colors.contentInversePrimary else MainTheme.colors.contentPrimary
    } else {
        MainTheme.colors.contentDisabled
    }
}

@Composable
private fun Hints(
    enabled: Boolean,
    text: String,
) {
    // getColors is called without isError, so hint text never takes the error colour.
    PelneTroParagraphSmallText(modifier = Modifier.padding(top = MainTheme.dimens.spacing12),
        text = text,
        color = getColors(enabled))
}

@Composable
private fun Labels(
    enabled: Boolean,
    left: String?,
    right: String?,
) {
    val containerColor = getColors(enabled)
    // The left label takes the remaining width, which pushes the right text to the end. With only
    // a right text, Arrangement.End still places it at the end.
    Row(horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.fillMaxWidth()) {
        left?.let { leftLabel ->
            PelneTroLabelMediumText(text = leftLabel,
                color = containerColor,
                modifier = Modifier.weight(1f))
        }
        right?.let { hint ->
            PelneTroLabelMediumText(text = hint, color = containerColor)
        }
    }
}

/**
 * Installed only when enabled. The keys restart tap detection when the state, interaction source,
 * width or direction changes.
 */
private fun Modifier.tapAndDrag(
    draggableState: DraggableState,
    interactionSource: MutableInteractionSource,
    widthPx: Float,
    isRtl: Boolean,
    rawOffset: State<Float>,
    gestureEndAction: State<(Float) -> Unit>,
    enabled: Boolean,
): Modifier = if (enabled) pointerInput(draggableState, interactionSource, widthPx, isRtl) {
    detectTapGestures(onPress = { pos ->
        // Jump the thumb to the pressed position and report the press.
        draggableState.drag {
            // Example: width 200, press at x 50 in RTL gives target 150. With rawOffset 100,
            // dragBy(50) runs through the state's onDelta, which clamps the offset and reports the
            // value.
            val to = if (isRtl) widthPx - pos.x else pos.x
            dragBy(to - rawOffset.value)
        }
        val press = PressInteraction.Press(pos)
        interactionSource.emit(press)
        val released = try {
            // tryAwaitRelease returns true for a normal release and false when the gesture is
            // cancelled.
            tryAwaitRelease()
        } catch (e: CancellationException) {
            // The coroutine is being cancelled, so the non-suspending tryEmit is used before the
            // exception is rethrown.
            interactionSource.tryEmit(PressInteraction.Cancel(press))
            throw e
        }
        gestureEndAction.value.invoke(0f)
        interactionSource.emit(
            if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
        )
    })
} else this

/**
 * Exposes the slider to accessibility services as merged progress semantics with a setProgress
 * action.
 */
private fun Modifier.sliderSemantics(
    value: Float,
    tickFractions: List<Float>,
    enabled: Boolean,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
): Modifier {
    // Kept for comparison, so a request that resolves to the current value reports no change.
    val coercedValue = value.coerceIn(valueRange.start, valueRange.endInclusive)
    return semantics(mergeDescendants = true) {
        if (!enabled) disabled()
        setProgress { targetValue ->
            val newValue = targetValue.coerceIn(valueRange.start, valueRange.endInclusive)
            // With steps, move to the tick value closest to the requested one.
            val resolvedValue = if (steps > 0) {
                // Ticks in value units. Example: range 0..10 with steps 1 gives 0, 5 and 10, so a
                // request of 3 resolves to 5.
                tickFractions
                    .map { lerp(valueRange.start, valueRange.endInclusive, it) }
                    .minByOrNull { abs(it - newValue) } ?: newValue
            } else {
                newValue
            }
            if (resolvedValue == coercedValue) {
                // Returning false tells accessibility services that the action changed nothing.
                false
            } else {
                onValueChange(resolvedValue)
                true
            }
        }
    }.progressSemantics(value, valueRange, steps)
}

/**
 * Position of pos within a..b, clamped to 0..1. A zero-width range gives 0. Example: a 0, b 10,
 * pos 12 gives 1.
 */
private fun calcFraction(
    a: Float, b: Float, pos: Float,
) = (if (b - a == 0f) 0f else (pos - a) / (b - a)).coerceIn(0f, 1f)

/**
 * Works in pixels: each tick fraction is mapped to min..max, and the nearest one wins, the first
 * on ties. An empty list returns current unchanged.
 */
private fun snapValueToTick(
    current: Float,
    tickFractions: List<Float>,
    min: Float,
    max: Float,
): Float {
    // Find tick closest to current value and return its value.
    return tickFractions
        .minByOrNull { abs(lerp(min, max, it) - current) }
        ?.let { lerp(min, max, it) } ?: current
}

private fun stepsToTickFractions(steps: Int): List<Float> {
    // Produces steps + 2 evenly spaced fractions, including both ends. Example: steps 2 gives 0,
    // 1/3, 2/3 and 1.
    return if (steps == 0) emptyList() else List(steps + 2) { it.toFloat() / (steps + 1) }
}

/**
 * Maps x1 from a1..b1 onto a2..b2. calcFraction clamps the fraction, so the result never leaves
 * a2..b2.
 */
private fun scale(
    a1: Float,
    b1: Float,
    x1: Float,
    a2: Float,
    b2: Float,
) = lerp(a2, b2, calcFraction(a1, b1, x1))

/**
 * 100 ms tween used for the snap-to-tick animation.
 */
private val ThumbAnimationSpec = TweenSpec<Float>(100)

/**
 * Draws the track and places the thumb with start padding, so the thumb moves with
 * positionFraction, not with rawOffset.
 */
@Composable
private fun SliderImpl(
    modifier: Modifier,
    enabled: Boolean,
    positionFraction: Float,
    tickFractions: List<Float>,
    colors: SliderColors,
    width: Float,
    interactionSource: MutableInteractionSource,
    thumbColorSize: Color = MainTheme.colors.contentPrimary,
) {
    Box(modifier.then(MinSliderSizeModifier)) {
        val density = LocalDensity.current
        val trackStrokeWidth: Float
        val thumbPx: Float
        val widthDp: Dp
        with(density) {
            trackStrokeWidth = TrackHeight.toPx()
            thumbPx = ThumbRadius.toPx()
            widthDp = width.toDp()
        }
        val thumbSize = ThumbRadius * 2
        // The thumb's travel is the width minus its diameter, which keeps it inside the box.
        // Example: 200dp wide, 16dp thumb, fraction 0.5 gives 92dp.
        val offset = (widthDp - thumbSize) * positionFraction
        // Track and thumb are both aligned to the start edge at the vertical centre.
        val center = Modifier.align(Alignment.CenterStart)

        // The thumb radius is passed as tickSize, which insets each track end by half of it.
        // widthFrom 0 makes the filled part start at the range start.
        Track(
            center.fillMaxSize(),
            colors,
            enabled,
            0f,
            positionFraction,
            tickFractions,
            thumbPx,
            trackStrokeWidth
        )
        SliderThumb(
            modifier = center,
            thumbPadding = offset,
            interactionSource = interactionSource,
            colors = colors,
            enabled = enabled,
            thumbSize = thumbSize,
            thumbColorSize = thumbColorSize,
        )
    }
}

/**
 * Puts a lower bound on width and an upper bound on height on the slider's content box.
 */
private val MinSliderSizeModifier: Modifier =
    Modifier
        .widthIn(min = MinSliderWidth)
        .heightIn(max = MinSliderHeight)

@Composable
private fun Track(
    modifier: Modifier,
    colors: SliderColors,
    enabled: Boolean,
    widthFrom: Float,
    widthTo: Float,
    tickFractions: List<Float>,
    tickSize: Float,
    strokeWidth: Float,
) {
    val colorActiveTrack = colors.trackColor(enabled, false)
    val colorInactiveTrack = colors.trackColor(enabled, true)
    val colorActiveTick = colors.tickColor(enabled, false)
    val colorInactiveTick = colors.tickColor(enabled, true)
    // Padding.start mirrors automatically for the thumb, while the track swaps its ends below to
    // match RTL layouts.
    Canvas(modifier) {
        val sliderLeft = Offset(tickSize / 2, center.y)
        // Both ends are inset by tickSize / 2 so round caps and ticks stay inside the canvas.
        val sliderRight = Offset(size.width - tickSize / 2, center.y)

        // In RTL the ends are swapped, so fractions are measured from the right edge.
        val minToMax = if (layoutDirection == LayoutDirection.Rtl) {
            Pair(sliderRight, sliderLeft)
        } else {
            Pair(sliderLeft, sliderRight)
        }
        val startToEnd = minToMax.first
        val endSlider = minToMax.second
        // The first colour is trackColor with active = false, drawn across the full length. The
        // second line paints the active colour over it.
        drawLine(colorActiveTrack.value,
            startToEnd,
            endSlider,
            strokeWidth,
            StrokeCap.Round)
        // Segment from widthFrom to widthTo. The active-flag-true colour covers the part up to the
        // thumb.
        val sliderStart = Offset(startToEnd.x + (endSlider.x - startToEnd.x) * widthFrom,
            center.y)
        val sliderEnd = Offset(startToEnd.x + (endSlider.x - startToEnd.x) * widthTo,
            center.y)
        drawLine(colorInactiveTrack.value, sliderStart, sliderEnd, strokeWidth, StrokeCap.Round)
        // Ticks past the thumb (key true) get tickColor with active = false. Ticks at or before it
        // get the active tick colour.
        val offsetVecs = tickFractions.groupBy { it > widthTo }
        offsetVecs.forEach { (outsideFraction, offsets) ->
            drawPoints(offsets.map { Offset(lerp(startToEnd, endSlider, it).x, center.y) },
                PointMode.Points,
                (if (outsideFraction) colorActiveTick else colorInactiveTick).value,
                strokeWidth,
                StrokeCap.Round)
        }
    }
}

/**
 * Draws a circular thumb whose shadow rises while a press or drag is active and whose ripple is
 * driven by the shared interaction source.
 */
@Composable
private fun SliderThumb(
    modifier: Modifier,
    thumbPadding: Dp,
    interactionSource: MutableInteractionSource,
    colors: SliderColors,
    enabled: Boolean,
    thumbSize: Dp,
    thumbColorSize: Color,
) {
    Box(modifier = modifier.padding(start = thumbPadding)) {
        // Holds the currently open presses and drags. Each Release, Stop or Cancel removes the
        // Press or Start it refers to.
        val interactions = remember { mutableStateListOf<Interaction>() }
        LaunchedEffect(interactionSource) {
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                    is DragInteraction.Start -> interactions.add(interaction)
                    is DragInteraction.Stop -> interactions.remove(interaction.start)
                    is DragInteraction.Cancel -> interactions.remove(interaction.start)
                }
            }
        }
        // 6dp while any interaction is open, otherwise 1dp. Disabled thumbs get no shadow at all.
        val elevation = if (interactions.isNotEmpty()) ThumbDiameter else TickDotSize
        Spacer(modifier = Modifier
            .size(thumbSize, thumbSize)
            .indication(interactionSource = interactionSource,
                indication = ripple(bounded = false,
                    radius = RippleRadius,
                    color = thumbColorSize.copy(alpha = 0.2f)))
            .shadow(elevation = if (enabled) elevation else 0.dp, shape = CircleShape, clip = false)
            .background(color = colors.thumbColor(enabled).value, shape = CircleShape))
    }
}

/**
 * Runs inside one drag block, so isDragging stays true for the whole snap animation.
 */
private suspend fun animateDragTo(
    draggableState: DraggableState,
    from: Float,
    to: Float,
    velocity: Float,
) = draggableState.drag {
    // Each frame sends only the change since the last frame. Example: from 40 to 50, frames 43, 47
    // and 50 send 3, 4 and 3.
    var latestValue = from
    Animatable(initialValue = from).animateTo(to, ThumbAnimationSpec, velocity) {
        dragBy(this.value - latestValue)
        latestValue = this.value
    }
}

/**
 * Waits for horizontal touch slop on the given pointer. Returns the change and the distance past
 * slop, or null if the pointer was cancelled or lifted.
 */
private suspend fun AwaitPointerEventScope.awaitSlop(
    id: PointerId,
): Pair<PointerInputChange, Float>? {
    var initialDelta = 0f
    val change = awaitHorizontalTouchSlopOrCancellation(id) { pointerInput, overSlop ->
        pointerInput.consumePositionChange()
        initialDelta = overSlop
    }
    return if (change != null) Pair(change, initialDelta) else null
}

/**
 * The slider's drag state: each drag delta goes to onDelta, and isDragging is true while a drag
 * runs.
 */
private class SliderDraggableState(
    val onDelta: (Float) -> Unit
) : DraggableState {

    /**
     * Snapshot state, so reading it during composition for startDragImmediately recomposes when a
     * drag starts or ends.
     */
    var isDragging by mutableStateOf(false)
        private set

    private val dragScope: DragScope = object : DragScope {
        // Every dragBy call inside a drag block goes straight to onDelta.
        override fun dragBy(pixels: Float): Unit = onDelta(pixels)
    }

    /**
     * A new drag cancels a running one of equal or lower priority, for example a tap interrupting
     * a snap animation.
     */
    private val scrollMutex = MutatorMutex()

    override suspend fun drag(
        dragPriority: MutatePriority,
        block: suspend DragScope.() -> Unit
    ): Unit = coroutineScope {
        // The flag is set before the mutex is entered and cleared after the block returns.
        isDragging = true
        scrollMutex.mutateWith(dragScope, dragPriority, block)
        isDragging = false
    }

    override fun dispatchRawDelta(delta: Float) {
        // Goes straight to onDelta, bypassing the mutex and leaving isDragging unchanged.
        return onDelta(delta)
    }
}
