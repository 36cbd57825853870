/*
 * A DisposableEffectResult whose dispose logs a warning, then calls reset on the supplied view
 * model, so the exit is logged even if reset throws.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.runtime.DisposableEffectResult

import com.brabefen.luna.windowactuators.ota.viewmodel.WaOtaUpdateViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WaOtaUpdatingScreen")

/**
 * Resets the view model when the updating screen leaves the composition.
 */
private class WaOtaUpdatingScreenDisposable(private val model: WaOtaUpdateViewModel) : DisposableEffectResult {
    override fun dispose() {
        logger.warn("WaOtaUpdatingScreen leave composition")
        model.reset()
    }
}
