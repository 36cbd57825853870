/*
 * Cleanup object for a Compose DisposableEffect: each dispose call, made when the effect leaves
 * composition, logs a warning and then resets the view model.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger takes the screen's name, not this class's name.
 */
private val logger: Logger = LoggerFactory.getLogger("WACreateCustomLocationScreen")

class WACreateCustomLocationDisposeResult4(private val viewModel: WACreateCustomLocationViewModel) :
    DisposableEffectResult {
    override fun dispose() {
        logger.warn("WACreateCustomLocationScreen leave composition")
        viewModel.reset()
    }
}
