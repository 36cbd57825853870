/*
 * Discards the selected mode; the doorbell mode preview passes it as onNotificationModeSet.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.model.doorbell.settings.EagleSettings

object DoorbellModeSelectedNoOpLambda {
    fun onModeSelected(mode: EagleSettings.DoorbellNotificationMode) {
        // No-op
    }
}
