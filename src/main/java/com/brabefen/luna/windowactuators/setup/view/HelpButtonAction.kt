package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

/**
 * Click callback for the help button. Invoking it asks the model for its help intent.
 */
internal class HelpButtonAction(private val model: WindowActuatorSetupHubViewModel) : () -> Unit {
  override fun invoke() {
    model.getHelpIntent()
  }
}
