/*
 * Provides the design system's progress indicators in Jetpack Compose: linear bars, a custom
 * animated spinner, and layouts that put a spinner above a caption, either inline or in a dialog.
 * PelneTroProgressBar animates a progress fraction and chooses between the determinate ProgressBar
 * and the indeterminate ConnectingProgressBar. It passes a rounded percentage to ProgressTitle,
 * which places that number before the text. Every spinner layout draws SpinnerCircle above a
 * ProgressTitle. SpinnerCircle combines four values from one infinite transition into a single arc
 * drawn over a full-circle track. The preview functions at the end render sample states for the
 * IDE.
 */
package com.pelnetro.design.composables

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.BaseDialog
import com.pelnetro.design.theme.MainTheme

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Despite the name, its only use here is as the circle size in PelneTroProgressSpinnerSmall, which
 * gives a 32dp spinner instead of the 48dp default.
 */
internal val DefaultSpinnerPadding = 32.dp
/**
 * Fixed width of the spinner column layouts, so long captions wrap inside 227dp.
 */
private val spinnerWidth = 227.dp
private val spinnerCircleSize = 48.dp
private val modalMinHeight = 132.dp
private val strokeWidth = 4.dp
/**
 * Applied only to the growing and shrinking segments of the arc; the rotation values use linear
 * easing so the turning speed stays even.
 */
private val ProgressEasing = CubicBezierEasing(.4f, 0f, .2f, 1f)

/**
 * No progress is passed, so the material indicator runs its own looping indeterminate animation.
 * PelneTroProgressBar shows this bar while progress is not above zero.
 */
@Composable
fun ConnectingProgressBar(modifier: Modifier = Modifier) {
    LinearProgressIndicator(
        modifier = modifier
            .fillMaxWidth()
            .height(MainTheme.dimens.spacing8)
            .clip(RoundedCornerShape(CornerSize(2.dp))),
        color = MainTheme.colors.contentAccent,
        backgroundColor = MainTheme.colors.backgroundSecondary
    )
}

/**
 * Uses the same height, clip and colors as ConnectingProgressBar, so switching between the two
 * does not shift the layout. progress is the 0..1 fraction passed straight to the material
 * indicator.
 */
@Composable
fun ProgressBar(
    modifier: Modifier = Modifier,
    progress: Float
) {
    LinearProgressIndicator(
        modifier = modifier
            .fillMaxWidth()
            .height(MainTheme.dimens.spacing8)
            .clip(RoundedCornerShape(CornerSize(2.dp))),
        color = MainTheme.colors.contentAccent,
        backgroundColor = MainTheme.colors.backgroundSecondary,
        progress = progress
    )
}

@Composable
fun ProgressTitle(
    modifier: Modifier = Modifier,
    percentage: Int? = null,
    text: String,
    maxLines: Int? = null,
    color: Color = MainTheme.colors.contentPrimary
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A zero percentage is hidden just like a null one, so a bar that has just started shows
        // only the text.
        if (percentage != null && percentage > 0) {
            PercentageText("$percentage%")
        }
        // A null maxLines becomes Int.MAX_VALUE in ProgressText, so the caption can wrap to any
        // number of lines.
        ProgressText(text, color, maxLines)
    }
}

/**
 * Places the default 48dp spinner above a caption, centered in the fixed-width column.
 */
@Composable
fun PelneTroProgressSpinner(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int? = null
) {
    Column(
        modifier = modifier.width(spinnerWidth),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        SpinnerCircle(
            modifier = Modifier
                .padding(bottom = MainTheme.dimens.spacing16)
        )
        ProgressTitle(
            text = text,
            maxLines = maxLines
        )
    }
}

/**
 * Shows a dialog card with a spinner, a caption, an optional subtitle and an optional cancel
 * button. onDismiss serves both as the dialog's dismiss request and as the cancel button's click,
 * so both paths reach the same handler. The default DialogProperties turn off the platform width,
 * which lets the card's fillMaxWidth apply.
 */
@Composable
fun PelneTroProgressSpinnerModal(
    text: String,
    maxLines: Int? = 4,
    withCancel: Boolean = false,
    subtitle: String? = null,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onDismiss: () -> Unit = {}
) {
    BaseDialog(
        properties = properties,
        onDismissRequest = onDismiss
    ) {
        // The minimum height stops a one-line caption from shrinking the card below 132dp.
        Card(
            Modifier
                .defaultMinSize(minHeight = modalMinHeight)
                .fillMaxWidth(),
            shape = RoundedCornerShape(MainTheme.dimens.spacing8), content = {
                Column(
                    modifier = Modifier
                        .padding(MainTheme.dimens.spacing24)
                        .padding(top = MainTheme.dimens.spacing8)
                ) {
                    SpinnerCircle(
                        modifier = Modifier
                            .padding(bottom = MainTheme.dimens.spacing16)
                            .align(Alignment.CenterHorizontally)
                    )
                    ProgressTitle(
                        text = text,
                        maxLines = maxLines
                    )
                    if (subtitle != null) {
                        PelneTroLabelSmallText(
                            modifier = Modifier.padding(start = 10.dp, top = 16.dp),
                            text = subtitle,
                            textAlign = TextAlign.Start,
                            maxLines = 2
                        )
                    }
                    // The cancel row is added only when withCancel is true. Its label is the
                    // platform's own cancel string.
                    if (withCancel) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing12),
                            modifier = Modifier.fillMaxWidth().padding(
                                top = MainTheme.dimens.spacing12
                            )
                        ) {
                            PelneTroTertiaryButton(
                                text = stringResource(android.R.string.cancel),
                                onClick = onDismiss
                            )
                        }
                    }
                }
            })
    }
}

/**
 * The percentage is end-aligned in a slot at least 45dp wide, so the caption after it stays in
 * place as the number grows, for example from 9% to 10%.
 */
@Composable
private fun PercentageText(text: String) {
    PelneTroLabelLargeText(
        modifier = Modifier
            .sizeIn(minWidth = 45.dp)
            .padding(end = 6.dp),
        text = text,
        textAlign = TextAlign.End,
        maxLines = 1
    )
}

@Composable
private fun ProgressText(text: String, color: Color, maxLines: Int? = null) {
    PelneTroLabelMediumText(
        text = text,
        color = color,
        textAlign = TextAlign.Center,
        maxLines = maxLines ?: Int.MAX_VALUE,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Each call remembers its own infinite transition, so separate spinners animate independently. In
 * every 1332ms cycle the arc grows from nothing to 290 degrees and then shrinks back, while the
 * whole arc keeps turning.
 */
@Composable
internal fun SpinnerCircle(
    modifier: Modifier = Modifier,
    size: Dp = spinnerCircleSize
) {
    val trackColor = MainTheme.colors.backgroundSecondary
    val progressColor = MainTheme.colors.contentAccent

    val infiniteTransition = rememberInfiniteTransition()
    // Integer step counter from 0 to 5 over 6660ms, which is five steps of 1332ms, one per arc
    // cycle. In the draw block, step times 216 mod 360 gives offsets of 0, 216, 72, 288 and 144.
    // Step 5 gives 1080 mod 360 = 0, so the restart lands on the starting angle.
    val rotation by infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = 5,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 6660,
                easing = LinearEasing
            )
        )
    )

    // Linear turn of 286 degrees in each 1332ms cycle, restarting at 0. The step offset from
    // rotation is added to it in the draw block.
    val baseRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 286f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1332,
                easing = LinearEasing
            )
        )
    )

    // Leading edge: it eases from 0 to 290 during the first half (0–666ms). It then holds 290
    // until 1332ms, because the implicit final keyframe is the target value.
    val currentArcEnd by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 290f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1332
                0f at 0 using ProgressEasing
                290f at 666
            }
        )
    )

    // Trailing edge: it stays at 0 for the first half, then eases to 290 by 1332ms. Together with
    // currentArcEnd, the sweep grows from 0 to 290 and then shrinks back to 0.
    val currentArcStart by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 290f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1332
                0f at 666 using ProgressEasing
                290f at 1332
            }
        )
    )

    // progressSemantics() without a value marks the node as indeterminate progress for
    // accessibility services.
    Canvas(
        modifier
            .progressSemantics()
            .size(size)
            .focusable()
    ) {
        // The arc spans the gap between the two animated angles while the whole arc keeps rotating.
        val currentRotation = rotation * 216f % 360f
        // At 666ms the end is 290 and the start is 0, giving a sweep of 290. At 1332ms both are
        // 290, giving a sweep of 0.
        val sweep = abs(currentArcStart - currentArcEnd)
        // Subtracting 90 moves angle 0 from the three o'clock position used by drawArc to twelve
        // o'clock. At 666ms in step 0, baseRotation is 143, so start is 53.
        val start = currentRotation - 90 + baseRotation
        // The track is drawn first so that the arc paints over it.
        drawSpinnerBackground(trackColor)
        // The arc begins at its trailing edge. At the end of step 0 that edge is at -90 + 286 +
        // 290 = 486, which is 126 degrees. Step 1 begins at 216 - 90 = 126, so the jump between
        // cycles does not show.
        drawSpinner(progressColor, start + currentArcStart, sweep)
    }
}

/**
 * Uses drawArc's default bounds, the whole square canvas. These match the default center and
 * radius of drawSpinnerBackground's circle, so the arc lies exactly on the track.
 */
private fun DrawScope.drawSpinner(progressColor: Color, start: Float, sweep: Float) {
    drawArc(
        color = progressColor,
        startAngle = start,
        sweepAngle = sweep,
        useCenter = false,
        style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
    )
}

/**
 * Unfilled ring with the same stroke width as the arc.
 */
private fun DrawScope.drawSpinnerBackground(trackColor: Color) {
    drawCircle(
        color = trackColor,
        style = Stroke(width = strokeWidth.toPx())
    )
}

/**
 * Uses the inverse primary text color and a 32dp circle. No line limit is passed for the caption.
 */
@Composable
fun PelneTroProgressSpinnerSmall(modifier: Modifier = Modifier, text: String) {
    Column(
        modifier = modifier.width(spinnerWidth),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        SpinnerCircle(
            modifier = Modifier
                .padding(bottom = MainTheme.dimens.spacing16),
            size = DefaultSpinnerPadding
        )
        ProgressTitle(
            text = text,
            color = MainTheme.colors.contentInversePrimary
        )
    }
}

/**
 * Animates toward each new progress value instead of jumping to it.
 */
@Composable
fun PelneTroProgressBar(
    modifier: Modifier = Modifier,
    progress: Float,
    text: String,
    showPercentage: Boolean = true
) {
    val progressAnimated = animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
        label = "progressAnimation"
    )

    // Derived from the animated value, so the number climbs together with the bar. For example,
    // 0.4 gives 40 and 0.456 rounds to 46.
    val percentage = (progressAnimated.value * 100).roundToInt()

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The test uses the raw progress rather than the animated one. A progress of zero or less
        // therefore switches to the indeterminate bar at once. A rise from 0 hands ProgressBar an
        // animated value that starts from 0.
        if (progress > 0) {
            ProgressBar(progress = progressAnimated.value)
        } else {
            ConnectingProgressBar()
        }
        // With showPercentage false, null is passed and no number appears. With it true, a rounded
        // 0 is still hidden by ProgressTitle.
        ProgressTitle(
            modifier = Modifier.padding(top = MainTheme.dimens.spacing16),
            percentage = if (showPercentage) percentage else null,
            text = text
        )
    }
}

/**
 * Preview of the determinate bar at 40% with the percentage shown.
 */
@Preview(showBackground = true, group = "bar", backgroundColor = 0xFFFFFFFF)
@Composable
private fun PelneTroProgressBarPreview() {
    PelneTroProgressBar(
        modifier = Modifier.padding(20.dp),
        progress = 0.4f,
        text = "Loading...",
        showPercentage = true
    )
}

/**
 * Preview at 60% with the percentage hidden.
 */
@Preview(showBackground = true, group = "bar", backgroundColor = 0xFFFFFFFF)
@Composable
private fun PelneTroProgressBarNoPercentagePreview() {
    PelneTroProgressBar(
        modifier = Modifier.padding(20.dp),
        progress = 0.6f,
        text = "Connecting...",
        showPercentage = false
    )
}

/**
 * Full bar with a long caption in a 300dp-wide frame to show how the caption wraps.
 */
@Preview(showBackground = true, widthDp = 300)
@Composable
fun PelneTroProgressBarPreviewLong() {
    PelneTroProgressBar(
        progress = 1f,
        text = "Updating your device with extra long text...",
        showPercentage = false,
        modifier = Modifier.padding(16.dp)
    )
}


/**
 * Preview of the modal with a long multi-line caption, limited to the default four lines with an
 * ellipsis.
 */
@Preview
@Composable
private fun PelneTroProgressSpinnerModalPreview() {
    PelneTroProgressSpinnerModal(
        text = "Loading and loading and doing stuff over the internet..." +
                "\nLooking forward to the weekend. fun fun fun fun  fun fun fun fun fun fun funf  " +
                "unf "
    )
}

@Preview
@Composable
private fun PelneTroProgressSpinnerModalPreviewShort() {
    PelneTroProgressSpinnerModal(text = "Loading...")

}

/**
 * Same long caption with the cancel row added below it.
 */
@Preview
@Composable
private fun PelneTroProgressSpinnerModalWithCancelPreview() {
    PelneTroProgressSpinnerModal(
        text = "Loading and loading and doing stuff over the internet..." +
                "\nLooking forward to the weekend. fun fun fun fun  fun fun fun fun fun fun funf  " +
                "unf ",
        withCancel = true
    )
}

/**
 * Short caption with the cancel row, to check the card's minimum height.
 */
@Preview
@Composable
private fun PelneTroProgressSpinnerModalWithCancelPreviewShort() {
    PelneTroProgressSpinnerModal(text = "Updating...", withCancel = true)
}
