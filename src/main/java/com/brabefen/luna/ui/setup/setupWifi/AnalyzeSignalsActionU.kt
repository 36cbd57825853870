/*
 * A no-op action that fits any slot needing a parameterless callback.
 */
package com.brabefen.luna.ui.setup.setupWifi

internal object AnalyzeSignalsActionU : () -> Unit {
    override fun invoke() {} // does nothing
}
