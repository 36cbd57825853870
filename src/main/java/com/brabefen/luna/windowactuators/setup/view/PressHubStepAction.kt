/*
 * Click callback that calls setStep on the shared setup-step state with SETUP_PRESS_HUB each time
 * it is invoked.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.model.setup.HubSetupStep

internal class PressHubStepAction(private val state: MutableState<HubSetupStep>) : () -> Unit {
  override fun invoke() {
    state.setStep(HubSetupStep.SETUP_PRESS_HUB)
  }
}
