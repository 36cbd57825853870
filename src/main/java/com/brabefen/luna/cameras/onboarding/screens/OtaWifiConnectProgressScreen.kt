/*
 * Shows an over-the-air update progress screen that picks one of three phases from its inputs and
 * slides between a spinner and two progress bars. The caller drives it: rebooting overrides
 * everything, a null progress means the connecting phase drawn from fraction, and otherwise
 * progress is read as a percent. Each phase sits in its own AnimatedVisibility inside one
 * top-centred Box, so the outgoing view slides left while the incoming one slides in from the
 * right. A preview loops fake state through all three phases.
 */
package com.brabefen.luna.cameras.onboarding.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import devicestate.DeviceActivity

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.HeroWithBodyScreen
import com.pelnetro.design.composables.PelneTroProgressBar
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.delay

import kotlin.math.max

/**
 * The lambda receives the content's full width, so the view starts one whole width to the right.
 */
private val slideInTransition = slideInHorizontally(initialOffsetX = { it })

/**
 * Moves the view its own width to the left, so with the enter slide both views travel the same
 * way.
 */
private val slideOutTransition = slideOutHorizontally(targetOffsetX = { it * -1 })

@Composable
fun OtaWifiConnectProgressScreen(
    productImageUrl: String,
    rebooting: Boolean,
    progress: Int?,
    fraction: Float,
    connected: Boolean = false
) {
    val spacing16 = MainTheme.dimens.spacing16
    val spacing20 = MainTheme.dimens.spacing20
    val spacing40 = MainTheme.dimens.spacing40

    // Order matters: rebooting is checked first, so a non-null progress is ignored while
    // rebooting, and with rebooting false and progress null the phase is Connecting even when
    // fraction is 1.
    val activePhaseEnhanced = when {
        rebooting -> DeviceActivity.Rebooting
        progress == null -> DeviceActivity.Connecting
        else -> DeviceActivity.Progressing
    }

    HeroWithBodyScreen(
        title = stringResource(R.string.all_updating),
        productImageUrl = productImageUrl,
        bodyContent = {
            Box(
                Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                // Each visibility compares against the single phase value, so one block is visible
                // at a time; during a change the exit and enter slides run together in the same
                // Box.
                AnimatedVisibility(
                    visible = activePhaseEnhanced == DeviceActivity.Rebooting,
                    enter = slideInTransition,
                    exit = slideOutTransition
                ) {
                    PelneTroProgressSpinner(
                        modifier = Modifier
                            .padding(top = spacing20)
                            .padding(horizontal = spacing16),
                        text = stringResource(R.string.all_finishing)
                    )
                }
                AnimatedVisibility(
                    visible = activePhaseEnhanced == DeviceActivity.Connecting,
                    enter = slideInTransition,
                    exit = slideOutTransition
                ) {
                    // This bar draws the caller's fraction. Its label switches to the connected text
                    // once connected is true.
                    PelneTroProgressBar(
                        modifier = Modifier
                            .padding(top = spacing40)
                            .padding(horizontal = spacing16),
                        progress = fraction,
                        text = if (!connected) stringResource(R.string.universal_send_info_to_hub_connecting) else stringResource(R.string.connected_title)
                    )
                }
                // Percent to fraction, never fully empty
                val progressFraction = max(0.0001f, (progress ?: 0) * 0.01f)
                // With progress 45 the bar gets 0.45; with 0 or null it gets the 0.0001 floor; the
                // multiply does not cap, so 120 would give 1.2.
                AnimatedVisibility(
                    visible = activePhaseEnhanced == DeviceActivity.Progressing,
                    enter = slideInTransition,
                    exit = slideOutTransition
                ) {
                    PelneTroProgressBar(
                        modifier = Modifier
                            .padding(top = spacing40)
                            .padding(horizontal = spacing16),
                        progress = progressFraction,
                        text = stringResource(R.string.all_updating_your_device)
                    )
                }
            }
        })
}

@Preview
@Composable
fun OtaWifiPreviewAnimated() {
    // Starting at null puts the screen in the connecting phase.
    var progress by remember { mutableStateOf<Int?>(null) }
    var fraction by remember { mutableFloatStateOf(0.0001f) }
    var finished by remember { mutableStateOf(false) }

    // Loops through the connecting, updating and rebooting phases
    LaunchedEffect(Unit) {
        while (true) {
            progress = null
            fraction = 0.0001f
            finished = false
            delay(1000)

            // Trace: 0.0001 goes to 0.1001, 0.2001, 0.3001, then 0.4001, which passes 0.4 and
            // jumps to 1, ending the loop after four steps of about half a second each.
            while (fraction < 1f) {
                fraction += 0.1f
                delay(500)
                if (fraction > 0.4f) {
                    fraction = 1f
                }

            }

            delay(1500)
            // A non-null value switches the screen to the percent bar; the loop below adds 10
            // every 600 ms, eight steps from 20 to 100.
            progress = 20
            while (progress!! < 100) {
                delay(100)
                progress = progress!! + 10
                delay(500)
            }
            delay(1000)
            // This feeds rebooting, which overrides progress 100 and shows the spinner for five
            // seconds before the outer loop resets everything to connecting.
            finished = true
            delay(5000)
        }
    }

    // connected is left at its default false, so the connecting label never changes in this
    // preview.
    OtaWifiConnectProgressScreen(
        productImageUrl = "",
        rebooting = finished,
        progress = progress,
        fraction = fraction
    )
}
