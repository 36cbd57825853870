/*
 * Sets a Compose flag to true when a grant result arrives.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.runtime.MutableState

internal class FlowStateCoroutine(private val state: MutableState<Boolean>) {
    suspend operator fun invoke(isGranted: Boolean) = invokeTyped(isGranted)

    private suspend fun invokeTyped(isGranted: Boolean) {
        // A false value leaves the state untouched, so this class never sets the flag back to
        // false.
        if (isGranted) {
            state.value = true
        }
    }
}
