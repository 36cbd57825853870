/*
 * Draws a circular countdown: a full ring in one color, with a round-capped arc in an accent color
 * over it that shrinks as the given progress grows. ArmingCountDownTimer fixes the size and passes
 * progress to CountDownIndicator. CountDownIndicator animates the value and hands its complement
 * to a private Canvas-based arc drawer. Nothing is drawn while progress is zero or below.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.pelnetro.design.theme.MainTheme

@Composable
fun ArmingCountDownTimer(
    progress: Float,
) {
    CountDownIndicator(
        modifier = Modifier
            .size(MainTheme.dimens.spacing96),
        progress = progress
    )
}

@Composable
fun CountDownIndicator(
    modifier: Modifier,
    progress: Float,
    strokeWidth: Dp = 4.dp,
    backgroundSecondary: Color = MainTheme.colors.backgroundSecondary,
    backgroundAccent: Color = MainTheme.colors.backgroundAccent
) {
    // Changes to progress tween with the standard progress animation spec instead of jumping to
    // the new value.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec, label = "progress"
    )
    // Tests the raw target, not the animated value, so the rings vanish at once when progress
    // drops to zero rather than animating out.
    if (progress > 0f) {
        Box() {
            // Progress 1f makes this a full static ring that acts as the track behind the accent
            // arc.
            CircularProgressIndicator(
                progress = 1f,
                modifier = modifier,
                color = backgroundSecondary,
                strokeWidth = strokeWidth,
            )
            // The accent arc shows what remains: for progress 0.4 it settles at 0.6 × 360 = 216
            // degrees.
            CircularProgressIndicatorWithRoundCap(
                progress = 1f-animatedProgress,
                modifier = modifier,
                color = backgroundAccent,
                strokeWidth = strokeWidth,
            )
        }

    }
}

@Preview
@Composable
fun ArmingCountDownTimerPreview() {
    ArmingCountDownTimer(0.4f)
}

@Composable
private fun CircularProgressIndicatorWithRoundCap(
    progress: Float, // 0 to 1
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth
) {
    val density = LocalDensity.current
    val stroke = with(density) { Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round) }

    Canvas(
        modifier = modifier
            .progressSemantics(progress)
            .size(MainTheme.dimens.spacing40)

    ) {
        // The sweep starts at 270 degrees, which is the top of the circle, and runs clockwise.
        val sweep = progress * 360
        // Inset the arc by half the stroke so it stays inside the canvas
        val halfStrokeWidthPx = stroke.width / 2
        // Only the width is used, so the arc is drawn as a circle even on a non-square canvas. For
        // example, width 100px with an 8px stroke gives topLeft (4,4) and a 92px arc.
        val arcSize = size.width - 2 * halfStrokeWidthPx
        drawArc(
            color = color,
            startAngle = 270f,
            sweepAngle = sweep,
            useCenter = false,
            topLeft = Offset(halfStrokeWidthPx, halfStrokeWidthPx),
            size = Size(arcSize, arcSize),
            style = stroke
        )
    }
}
