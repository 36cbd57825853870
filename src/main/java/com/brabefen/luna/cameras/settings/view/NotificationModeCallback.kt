/*
 * A function object that accepts a notification mode and discards it, so mode selections change
 * nothing.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.model.doorbell.settings.EagleSettings

object NotificationModeCallback : (EagleSettings.NotificationMode) -> Unit {
    override fun invoke(it: EagleSettings.NotificationMode) {
        // intentionally empty
    }
}
