package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity

class LaunchOtaUpdateAction(private val activity: WindowActuatorSetupHubActivity) : (String) -> Unit{
    override fun invoke(p1: String) {
            // Goes through setupCompletedLauncher so the result returns here; both optional
            // arguments stay null.
            activity.setupCompletedLauncher.launch(WaOtaUpdateActivity.createIntent(
                    activity,
                    p1,
                    null,
                    null,
                    true))
    }


}
