/*
 * Disposal hook for the choose-device screen: when the effect that returned it leaves composition,
 * it logs a warning and then resets the multi-device view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WASetupChooseDeviceScreen")

class ResetOnDispose(
    private val model: WindowActuatorSetupMultiDeviceViewModel
) : DisposableEffectResult {
    override fun dispose() {
        logger.warn("WASetupChooseDeviceScreen leave composition")
        model.reset()
    }
}
