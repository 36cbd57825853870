package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Sets the flag to true after a short delay.
internal fun delayedShowAction(scope: CoroutineScope, isVisible: MutableState<Boolean>): () -> Unit = {
    scope.launch {
        // If the scope is cancelled within 400 ms, the flag stays unchanged.
        delay(400L)
        isVisible.value = true
    }
}
