package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.windowactuators.navroute.WindowActuatorSetupMultiDeviceRoute

class LaunchMultiDeviceIntro(private val activity: WindowActuatorSetupHubActivity) : (String) -> Unit{
    override fun invoke(systemId: String) {
        // Opens the multi-device flow at its intro route, passing systemId unchanged, via
        // multiSetupResult.
        activity.multiSetupResult.launch(
            WindowActuatorSetupMultiDeviceActivity.createIntent(
                activity,
                systemId,
                WindowActuatorSetupMultiDeviceRoute.MULTI_DEVICE_INTRO
            ))
    }


}
