package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.utils.LunaIntents

class AddDeviceAction(private val activity:WindowActuatorSetupHubActivity) : (String) -> Unit {
    /**
     * systemId is ignored; the add-device intent needs only the activity.
     */
    override fun invoke(systemId: String) {
        activity.startActivity(LunaIntents.createAddDeviceIntent(activity))
    }


}
