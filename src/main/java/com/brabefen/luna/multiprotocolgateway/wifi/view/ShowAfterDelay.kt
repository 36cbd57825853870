/*
 * Pauses for 400 milliseconds, then sets the given flag to true.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun ShowAfterDelay(flag: MutableState<Boolean>) {
    delay(400L)
    flag.value = true
}
