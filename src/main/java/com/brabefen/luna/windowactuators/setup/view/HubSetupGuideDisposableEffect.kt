/*
 * This is the cleanup result for the hub setup guide's disposable effect. On dispose it logs a
 * warning, calls setStep with SETUP_DEVICE_FOUND on the shared step state, and then resets the
 * view model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.brabefen.luna.windowactuators.model.setup.HubSetupStep
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger is named after the guide screen rather than this class, so these messages appear
 * under that screen's name.
 */
private val logger: Logger = LoggerFactory.getLogger("WindowActuatorHubSetupGuideScreen")

private class HubSetupGuideDisposableEffect(
    private val viewModel: WindowActuatorSetupHubViewModel,
    private val step: MutableState<HubSetupStep>
) : DisposableEffectResult {

    override fun dispose() {
        logger.warn("WindowActuatorHubSetupGuideScreen leave composition")
        step.setStep(HubSetupStep.SETUP_DEVICE_FOUND)
        viewModel.reset()
    }
}
