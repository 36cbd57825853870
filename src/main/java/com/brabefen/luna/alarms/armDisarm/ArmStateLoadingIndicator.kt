/*
 * Draws an endless spinner: a full background ring with a colored arc of sweepAngle degrees
 * circling over it. An infinite transition moves an integer start angle linearly from 0 to 360
 * every 2000 ms and then restarts. On each frame the canvas draws the ring first and then the arc
 * at the current angle. The stroke width is converted to pixels once with the current density and
 * used for both shapes.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.pelnetro.design.theme.MainTheme

@Composable
fun ArmStateLoadingIndicator(
    indicatorSize: Dp = MainTheme.dimens.spacing96,
    sweepAngle: Float = 90f,
    color: Color = MainTheme.colors.backgroundAccent,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth
) {
    val infiniteTransition = rememberInfiniteTransition(label = "armingTransition")
    val backgroundIndicatorColor = MainTheme.colors.backgroundSecondary

    // Run 360 degree animation in angle of 0 to 360f
    val currentArcStartAngle: State<Int> = infiniteTransition.animateValue(
        0,
        360,
        Int.VectorConverter,
        infiniteRepeatable(
            animation = tween(
                durationMillis = 2000,
                delayMillis = 0,
                easing = LinearEasing
            )
        ),
        label = "armingSpinner"
    )

    val density = LocalDensity.current
    // Stroke widths are in pixels, so the Dp width is converted with the screen density, and both
    // ends of the arc are rounded.
    val stroke = with(density) {
        Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
    }

    // Padding by half the stroke keeps the stroke, which is centered on the circle's edge, inside
    // indicatorSize; for example, a 4dp stroke gets 2dp padding so its outer half is not clipped.
    // The arc's start angle is shifted by -90 because Compose measures 0 degrees at three o'clock,
    // so an animated value of 0 starts at the top and 90 starts at the right.
    Canvas(
        Modifier
            .progressSemantics()
            .size(indicatorSize)
            .padding(strokeWidth / 2)
    ) {
        // Draw background circle of indicator
        drawCircle(
            color = backgroundIndicatorColor,
            style = stroke
        )
        // Draw the spinning arc
        drawArc(
            color = color,
            startAngle = currentArcStartAngle.value.toFloat() - 90,
            sweepAngle = sweepAngle,
            useCenter = false,
            style = stroke
        )
    }
}
