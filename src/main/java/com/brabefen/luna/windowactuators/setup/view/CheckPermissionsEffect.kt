/*
 * Wraps the view model's checkPermissions in a suspending invoke that forwards the call and adds
 * nothing else.
 */
package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel

private class CheckPermissionsEffect(private val model: WindowActuatorSetupHubViewModel) {
  suspend fun invoke() {
    model.checkPermissions()
  }
}
