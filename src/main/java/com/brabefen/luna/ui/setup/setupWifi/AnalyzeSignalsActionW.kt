/*
 * A no-op action that can stand in for any parameterless callback.
 */
package com.brabefen.luna.ui.setup.setupWifi

internal object AnalyzeSignalsActionW : () -> Unit {
    override fun invoke() {} // does nothing
}
