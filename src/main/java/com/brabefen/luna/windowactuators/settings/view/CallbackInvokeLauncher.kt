/*
 * Turns a call into a coroutine launched in the given scope that runs one
 * DelayedCallbackInvokeAction with the held states.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CallbackInvokeLauncher(
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>,
    private val retryAction: MutableState<() -> Unit>,
) {
    operator fun invoke() {
        // invoke returns at once, and the 400 ms wait runs inside the coroutine.
        scope.launch {
            DelayedCallbackInvokeAction(flag, retryAction).run()
        }
    }
}
