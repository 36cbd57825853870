/*
 * Forwards whatever intent it receives to the activity's startActivity, serving as a screen
 * callback.
 */
package com.brabefen.luna.windowactuators.settings

import android.content.Intent

internal class StartActivityAction(private val activity: WADeviceSettingsActivity) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        activity.startActivity(intent)
    }
}
