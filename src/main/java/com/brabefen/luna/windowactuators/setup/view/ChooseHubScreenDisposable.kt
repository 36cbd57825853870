/*
 * Result object for a DisposableEffect. When the effect leaves composition, it logs a warning,
 * then resets the WindowActuatorSetupMultiDeviceViewModel it was built with.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel

internal class ChooseHubScreenDisposable(
    private val model: WindowActuatorSetupMultiDeviceViewModel
): DisposableEffectResult {
    override fun dispose() {
        LOGGER.warn("WASetupChooseHubScreen leave composition")
        model.reset()
    }
}
