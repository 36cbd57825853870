package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel

class WACreateCustomLocationDisposeResult4(private val viewModel: WACreateCustomLocationViewModel) :
    DisposableEffectResult {
    /**
     * Runs on leaving composition or a key change, resetting the view model each time.
     */
    override fun dispose() {
        logger.warn("WACreateCustomLocationScreen leave composition")
        viewModel.reset()
    }
}
