/*
 * The result returned by a DisposableEffect: when the effect leaves composition, it logs a warning
 * and then resets the location view model.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceLocationViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WADeviceLocationScreen")

internal class ViewModelResetOnDispose(
    private val model: WADeviceLocationViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        logger.warn("WADeviceLocationScreen leave composition")
        // The reset runs after the log line on every dispose.
        model.reset()
    }
}
