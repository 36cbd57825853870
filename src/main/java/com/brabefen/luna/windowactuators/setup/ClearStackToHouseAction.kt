/*
 * Starts the activities of the task stack that LunaIntents builds for the hub activity and
 * houseId.
 */
package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.utils.LunaIntents

class ClearStackToHouseAction(private val activity: WindowActuatorSetupHubActivity) : (String) -> Unit{
    override fun invoke(houseId: String) {
        LunaIntents.clearActivityStackToHouseTaskBuilder(activity, houseId)
            .startActivities()
    }


}
