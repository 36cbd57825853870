package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity

class OtaUpdateLaunchAction(private val activity: WindowActuatorSetupSingleDeviceActivity) {
    fun launchOtaUpdate(systemId: String) {
        // Reuses the house-pairing launcher for the result, and forceUpdate = true runs the update
        // as part of pairing.
        activity.housePairingResultLauncher.launch(
            WaOtaUpdateActivity.createIntent(
                activity,
                systemId,
                forceUpdate = true
            )
        )
    }
}
