/*
 * No-op callback that takes an ArmStateRequest and discards it; the integrations preview passes it
 * as navigateToSelectAreas.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.alarms.model.ArmStateRequest

object CameraIntegrationsHandleArmStateLambda : (ArmStateRequest) -> Unit {
    override fun invoke(it: ArmStateRequest) {
    }
}
