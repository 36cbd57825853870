/*
 * Suspends for 400 ms, then sets the given visibility state to true.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ShowLoadingAfterDelay(visibleState: MutableState<Boolean>){
        delay(400)
        visibleState.value = true
    }
