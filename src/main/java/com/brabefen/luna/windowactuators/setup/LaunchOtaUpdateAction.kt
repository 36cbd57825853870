package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity

class LaunchOtaUpdateAction(private val activity: WindowActuatorSetupHubActivity) : (String) -> Unit{
    override fun invoke(systemId: String) {
            // Goes through setupCompleted so the result returns here; the update is
            // forced and the route and failed list keep their defaults.
            activity.setupCompleted.launch(WaOtaUpdateActivity.createIntent(
                    activity,
                    systemId,
                    forceUpdate = true))
    }


}
