/*
 * Passes false with the flag to setErrorShown, suspends for 400 ms, then invokes the lambda that
 * getRetryAction gives for the retry state.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class DelayedCallbackInvokeAction(
    private val flag: MutableState<Boolean>,
    private val retryAction: MutableState<() -> Unit>,
) {
    suspend fun run() {
        setErrorShown(flag, false)
        delay(400)
        getRetryAction(retryAction).invoke()
    }
}
