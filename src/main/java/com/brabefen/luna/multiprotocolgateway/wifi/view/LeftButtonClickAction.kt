/*
 * Wraps a click handler so that it runs only while the shared isError state is false. Every click
 * is logged either way.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import org.slf4j.LoggerFactory

// Logs under the screen whose left button it serves.
private val logger = LoggerFactory.getLogger("ConnectToRemoteDeviceScreen")

class LeftButtonClickAction(onClick: () -> Unit, isError: MutableState<Boolean>): () -> Unit {
    private val onClick = onClick
    private val isError = isError
    override fun invoke() {
        logger.debug("click left button,isError: ${isError.value}")
        // While isError is true, the click is logged but dropped.
        if (!isError.value) {
            onClick.invoke()
        }
    }
}
