/*
 * Provides a NotificationMode callback that discards the selected mode and neither stores nor
 * forwards anything.
 */
package com.brabefen.luna.cameras.settings.view

import com.brabefen.luna.model.doorbell.settings.EagleSettings

internal object NotificationModeHandler {
    fun onModeSelected(@Suppress("UNUSED_PARAMETER") mode: EagleSettings.NotificationMode) {
        // Intentionally a no-op callback.
    }
}
