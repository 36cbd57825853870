/*
 * Launches each passed intent through the hub activity's startActivity, with no result callback.
 */
package com.brabefen.luna.windowactuators.setup

import android.content.Intent

class StartIntentAction(val activity: WindowActuatorSetupHubActivity) : (Intent) -> Unit{
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }


}
