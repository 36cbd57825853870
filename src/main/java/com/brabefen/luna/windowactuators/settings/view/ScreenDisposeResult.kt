package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WADevicesSettingsScreen")

/**
 * The effect to apply when WADevicesSettingsScreen leaves the composition: resets the view model.
 */
class ScreenDisposeResult(private val viewModel: WADeviceSettingsViewModel) : DisposableEffectResult {

    /**
     * Compose calls this when the effect leaves the composition or its keys change, so the view
     * model is reset both times.
     */
    override fun dispose() {
        logger.warn("WADevicesSettingsScreen leave composition")
        viewModel.reset()
    }

}
