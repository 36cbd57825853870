/*
 * Opens the window actuator help page through an intent built by the activity's branded URL
 * creator.
 */
package com.brabefen.luna.windowactuators.setup

import com.brabefen.luna.constants.Urls

/**
 * Opens the window actuator help page.
 */
class OpenHelpAction(
    private val activity: WindowActuatorSetupHubActivity
) : () -> Unit {
    override fun invoke() {
        val intent = activity.brandedUrlCreator.getBrandedIntent(Urls.HELP_WINDOW_ACTUATOR)
        activity.startActivity(intent)
    }
}
