/*
 * A no-op Boolean callback, for toggle-style handlers that need no response.
 */
package com.brabefen.luna.ui.setup.setupWifi

internal object AnalyzeSignalsToggleHandlerY : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) {
        // does nothing
    }
}
