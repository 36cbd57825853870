/*
 * Result object for a DisposableEffect. When the effect is disposed, it logs a warning first, then
 * resets the WindowActuatorSetupSingleDeviceViewModel passed in.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel

internal class SingleChooseHubScreenDisposable(
    private val model: WindowActuatorSetupSingleDeviceViewModel
): DisposableEffectResult {
    override fun dispose() {
        LOGGER.warn("WASetupSingleChooseHubScreen leave composition")
        model.reset()
    }
}
