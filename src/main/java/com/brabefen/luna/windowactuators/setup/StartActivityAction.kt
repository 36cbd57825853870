/*
 * Starts whatever intent the screen passes, using the hub activity as the launching context.
 */
package com.brabefen.luna.windowactuators.setup

import android.content.Intent

class StartActivityAction(private val activity: WindowActuatorSetupHubActivity) : (Intent) -> Unit{
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }


}
