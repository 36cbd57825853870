/*
 * Each invoke launches a new coroutine in the scope that runs a fresh DelayedFlagResetAction, so
 * repeated calls can overlap.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FlagResetLauncher(
    private val scope: CoroutineScope,
    private val onReset: () -> Unit,
    private val flag: MutableState<Boolean>,
) {
    operator fun invoke() {
        scope.launch {
            DelayedFlagResetAction(onReset, flag).run()
        }
    }
}
