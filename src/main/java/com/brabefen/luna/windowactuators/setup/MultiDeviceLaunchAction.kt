/*
 * Starts multi-device setup for the given system id at its intro route. It launches through the
 * activity's multiple-setup result launcher, so the outcome comes back to that activity.
 */
package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupMultiDeviceRoute

class MultiDeviceLaunchAction(private val activity: WindowActuatorSetupSingleDeviceActivity) {
    fun launchMultiDevice(systemId: String) {
        activity.multipleSetupResultLauncher.launch(
            WindowActuatorSetupMultiDeviceActivity.createIntent(
            activity,
            systemId,
            WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_INTRO)
        )
    }
}
