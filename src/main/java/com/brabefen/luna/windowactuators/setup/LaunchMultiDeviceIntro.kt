package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupMultiDeviceRoute

class LaunchMultiDeviceIntro(private val activity: WindowActuatorSetupHubActivity) : (String) -> Unit{
    override fun invoke(p1: String) {
        // Opens the multi-device flow at its intro route, passing p1 unchanged, via
        // multiSetupResult.
        activity.multiSetupResult.launch(
            WindowActuatorSetupMultiDeviceActivity.createIntent(
                activity,
                p1,
                WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_INTRO
            ))
    }


}
