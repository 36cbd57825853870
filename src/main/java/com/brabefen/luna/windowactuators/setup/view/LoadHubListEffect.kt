/*
 * Suspending wrapper whose invoke forwards straight to the view model's getAvailableHubList and
 * adds nothing else.
 */
package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

internal class LoadHubListEffect(private val model: WindowActuatorSetupHubViewModel) {
  suspend fun invoke() {
    model.getAvailableHubList()
  }
}
