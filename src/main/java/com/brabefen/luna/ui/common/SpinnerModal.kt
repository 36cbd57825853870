package com.brabefen.luna.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Milliseconds, compared against differences of System.currentTimeMillis.
 */
const val SPINNER_MINIMUM_DISPLAY_DURATION = 500L

/**
 * SpinnerModal
 *
 * Wrapper for [PelneTroProgressSpinnerModal] that adds a configurable minimum display duration to avoid
 * showing short modals that could feel like unintentional flashes. Additionally, it provides a
 * pattern for how to use PelneTroProgressSpinnerModal to show and hide it in screens.
 *
 * @param isVisible Boolean that determines if the spinner is shown.
 * @param text String to be shown to the user to better describe what is occurring behind the scenes
 */
@Composable
fun SpinnerModal(
    isVisible: Boolean,
    text: String,
    minimumDisplayDuration: Long = SPINNER_MINIMUM_DISPLAY_DURATION
) {
    // Seeded from isVisible so a spinner requested on first composition shows on the first frame,
    // before the effect runs.
    val state = remember { mutableStateOf(isVisible) }
    val startTimeState = remember { mutableStateOf(0L) }
    val scope = rememberCoroutineScope()

    // Runs on first composition and again only when isVisible changes.
    LaunchedEffect(isVisible) {
        if (isVisible) {
            startSpinner(state, startTimeState)
        } else {
            startMinimumDisplayTimer(minimumDisplayDuration, this, startTimeState, state)
        }
    }

    if (isSpinnerVisible(state)) {
        PelneTroProgressSpinnerModal(text = text)
    }
}

private fun startMinimumDisplayTimer(
    minimumDisplayDuration: Long,
    scope: CoroutineScope,
    startTimeState: MutableState<Long>,
    visibilityState: MutableState<Boolean>
) {
    // A start time of 0 means the spinner was never started. The difference is then the whole
    // epoch time, so the spinner hides at once, as on a first composition with isVisible false.
    val showDuration = System.currentTimeMillis() - readStartTime(startTimeState)
    if (showDuration < minimumDisplayDuration) {
        scope.launch {
            // Waits out only the remainder: with a 500 ms minimum and 200 ms already shown, it
            // hides after 300 ms more.
            delay(minimumDisplayDuration - showDuration)
            writeStartTime(startTimeState, 0L)
            setSpinnerVisible(visibilityState, false)
        }
    } else {
        writeStartTime(startTimeState, 0L)
        setSpinnerVisible(visibilityState, false)
    }
}

private fun isSpinnerVisible(state: MutableState<Boolean>): Boolean = state.value

private fun setSpinnerVisible(state: MutableState<Boolean>, newValue: Boolean) {
    state.value = newValue
}

private fun readStartTime(stateStart: MutableState<Long>): Long = stateStart.value

private fun writeStartTime(stateStart: MutableState<Long>, newValue: Long) {
    stateStart.value = newValue
}

private fun startSpinner(
    visibilityState: MutableState<Boolean>,
    startTimeState: MutableState<Long>
) {

    setSpinnerVisible(visibilityState, true)
    writeStartTime(startTimeState, System.currentTimeMillis())

}
