/*
 * Follows the same steps as the retry action, but after the 400 ms pause it calls the onReset
 * callback fixed at construction.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedFlagResetAction(
    private val onReset: () -> Unit,
    private val flag: MutableState<Boolean>,
) {
    suspend fun run() {
        setErrorShown(flag, false)
        delay(400)
        onReset()
    }
}
