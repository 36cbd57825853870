package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel

class WACreateCustomLocationDisposeResult3(private val viewModel: WACreateCustomLocationViewModel) :
    DisposableEffectResult {
    /**
     * Compose runs this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        logger.warn("WACreateCustomLocationScreen leave composition")
        viewModel.reset()
    }
}
