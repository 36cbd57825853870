/*
 * Draws a round icon button with an optional circular countdown ring layered over it, plus
 * previews of several setups. The Box stacks its children in declaration order, so the ring is
 * drawn over the button, both anchored to the top centre. The caller's modifier goes to both
 * children, so the ring gets the same size as the button. The single isTimerActive flag sets both
 * the button's filled look and whether the ring can appear.
 */
package com.brabefen.luna.ui.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.alarms.armDisarm.CountDownIndicator
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun RoundCountdownButton(
    modifier: Modifier,
    icon: Icons,
    onClick: () -> Unit,
    isOutlined: Boolean = false,
    label: String?,
    isTimerActive: Boolean = true,
    isVisible: Boolean = true,
    progress: Float = 0f,
    trackColor: Color = MainTheme.colors.backgroundSecondary,
    progressColor: Color = MainTheme.colors.backgroundAccent
) {
    // TopCenter alignment keeps the two children lined up from the top if their measured sizes
    // differ.
    Box(
        contentAlignment = Alignment.TopCenter
    ) {
        // The button is filled only while the timer is active, so the inactive state reads as an
        // unfilled button.
        PelneTroRoundIconButton(
            modifier = modifier,
            filled = isTimerActive,
            icon = icon,
            text = label,
            onClick = onClick
        )
        // The ring needs both flags, so isVisible can hide it during an active timer without
        // changing the button's filled look.
        if (isTimerActive && isVisible) {
            CountDownIndicator(
                modifier = modifier,
                progress = progress,
                strokeWidth = 3.dp,
                backgroundSecondary = trackColor,
                backgroundAccent = progressColor
            )
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0x79FFFFFF)
fun RoundCountdownButtonPreview() {
    RoundCountdownButton(
        modifier = Modifier.size(64.dp),
        icon = Icons.PANIC_BUTTON,
        onClick = {},
        label = "Tut",
        isTimerActive = true,
        isVisible = true,
        progress = 0.6f,
        progressColor = Color.Red
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0x79FFFFFF)
fun BrokenUpscaleRoundCountdownButtonPreview() {
    // Same as the first preview but at 96.dp, to show how the button and ring scale together.
    RoundCountdownButton(
        modifier = Modifier.size(96.dp),
        icon = Icons.PANIC_BUTTON,
        onClick = {},
        label = "Tut",
        isTimerActive = true,
        isVisible = true,
        progress = 0.6f,
        progressColor = Color.Red
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0x79FFFFFF)
fun RoundCountdownButtonPreviewDark() {
    RoundCountdownButton(
        modifier = Modifier.size(64.dp),
        icon = Icons.PANIC_BUTTON,
        onClick = {},
        isOutlined = true,
        label = "Tut",
        isTimerActive = true,
        isVisible = true,
        progress = 0.6f,
        trackColor = Color.Transparent,
        progressColor = Color.White
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0x79FFFFFF)
fun RoundCountdownButtonPreviewDarkDisabled() {
    // With isTimerActive false the button renders unfilled and no ring is drawn, even though
    // progress is set.
    RoundCountdownButton(
        modifier = Modifier.size(64.dp),
        icon = Icons.PANIC_BUTTON,
        onClick = {},
        isOutlined = true,
        label = "Tut",
        isTimerActive = false,
        isVisible = true,
        progress = 0.6f,
        trackColor = Color.Transparent,
        progressColor = Color.White
    )
}
