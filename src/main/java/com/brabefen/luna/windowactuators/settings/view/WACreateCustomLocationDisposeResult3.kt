/*
 * Cleanup object for a Compose DisposableEffect: when the effect leaves composition, dispose logs
 * a warning and then resets the injected view model.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger is named after the screen rather than this class.
 */
private val logger: Logger = LoggerFactory.getLogger("WACreateCustomLocationScreen")

class WACreateCustomLocationDisposeResult3(private val viewModel: WACreateCustomLocationViewModel) :
    DisposableEffectResult {
    override fun dispose() {
        logger.warn("WACreateCustomLocationScreen leave composition")
        viewModel.reset()
    }
}
