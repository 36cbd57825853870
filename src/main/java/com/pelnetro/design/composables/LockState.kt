/*
 * Shows a lock-state Lottie animation with a label beneath it, choosing the animation from a
 * current state and an optional target state. A LaunchedEffect keyed on both states calls
 * selectTransitionRaw and writes the resource into remembered state. That write recomposes the
 * icon so a new composition is loaded. The same two states also decide whether the animation loops
 * or plays once.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.pelnetro.design.R
import com.pelnetro.design.annotations.ExperimentalPelneTroApi
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.white

@ExperimentalPelneTroApi
@Composable
fun PelneTroLockStateIcon(
    modifier: Modifier = Modifier,
    currentState: PelneTroLockState,
    targetState: PelneTroLockState? = null,
    label: String,
    animationSize: Dp = 225.dp,
    darkBackground: Boolean = false,
) {
    // On a dark background the label is white to match the half-transparent black backdrop added
    // below; otherwise it takes the theme's inverse primary colour.
    val labelColor = if (darkBackground) white else MainTheme.colors.backgroundInversePrimary
    // Raw animation resource; replaced by the effect below once the states are known.
    val rawResId = remember { mutableStateOf(Int.MAX_VALUE) }

    // Keyed on both states, so the effect reruns and swaps the resource whenever either changes; a
    // null target is treated as staying in the current state.
    LaunchedEffect(currentState, targetState) {
        val resolvedTarget = targetState ?: currentState
        // An unlisted state pair falls back to the target state's own animation.
        rawResId.value = selectTransitionRaw(currentState, resolvedTarget)
    }

    // Reading rawResId.value here makes this composable recompose when the effect writes a new
    // resource.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(rawResId.value))

    // The dark backdrop is applied before the caller's modifier, so any padding the caller adds
    // falls inside the dimmed area.
    Column(
        modifier = Modifier
            .then(
                if (darkBackground)
                    Modifier.background(Color.Black.copy(alpha = 0.5f))
                else Modifier
            )
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing8),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Steady-state animations loop forever; transition animations play once.
        LottieAnimation(
            modifier = Modifier.size(animationSize),
            composition = composition.value,
            iterations = if (targetState == null || targetState == currentState) LottieConstants.IterateForever else 1,
        )

        PelneTroLabelMediumText(text = label, color = labelColor)
    }
}

/**
 * Returns the raw animation for going from currentState to targetState. For example, Connecting to
 * ClosedLocked has no listed pair, so it returns state_closed_locked, and since the states differ
 * the caller plays it only once.
 */
private fun selectTransitionRaw(
    currentState: PelneTroLockState,
    targetState: PelneTroLockState
): Int {
    if (currentState == targetState) {
        // This when has no else branch, so a state added to PelneTroLockState needs its own
        // animation here before the code compiles.
        return when (currentState) {
            PelneTroLockState.Unknown -> R.raw.state_unknown
            PelneTroLockState.Secured -> R.raw.state_secure_mode
            PelneTroLockState.ClosedLocked -> R.raw.state_closed_locked
            PelneTroLockState.ClosedUnlocked -> R.raw.state_closed_unlocked
            PelneTroLockState.Connecting -> R.raw.state_connecting_pulsing
            PelneTroLockState.OpenLocked -> R.raw.state_open_locked
            PelneTroLockState.OpenUnlocked -> R.raw.state_open_unlocked
            PelneTroLockState.Unauthorized -> R.raw.state_not_authorized

        }
    }
    // Only these eight directed pairs exist. A reverse pair is not implied; for example, Secured
    // to ClosedLocked falls back to the target state's animation.
    return when {
        currentState == PelneTroLockState.ClosedLocked && targetState == PelneTroLockState.ClosedUnlocked -> R.raw.closed_locked_to_closed_unlocked
        currentState == PelneTroLockState.ClosedLocked && targetState == PelneTroLockState.Secured -> R.raw.closed_locked_to_secured
        currentState == PelneTroLockState.ClosedUnlocked && targetState == PelneTroLockState.ClosedLocked -> R.raw.closed_unlocked_to_closed_locked
        currentState == PelneTroLockState.ClosedUnlocked && targetState == PelneTroLockState.OpenUnlocked -> R.raw.closed_unlocked_to_open_unlocked
        currentState == PelneTroLockState.OpenLocked && targetState == PelneTroLockState.OpenUnlocked -> R.raw.open_locked_to_open_unlocked
        currentState == PelneTroLockState.OpenUnlocked && targetState == PelneTroLockState.ClosedUnlocked -> R.raw.open_unlocked_to_closed_unlocked
        currentState == PelneTroLockState.OpenUnlocked && targetState == PelneTroLockState.OpenLocked -> R.raw.open_unlocked_to_open_locked
        // The else below recurses with both arguments equal, so it always ends one call deep in
        // the steady-state branch.
        currentState == PelneTroLockState.Secured && targetState == PelneTroLockState.ClosedUnlocked -> R.raw.secure_mode_to_close_unlock
        else -> selectTransitionRaw(targetState, targetState)
    }
}
