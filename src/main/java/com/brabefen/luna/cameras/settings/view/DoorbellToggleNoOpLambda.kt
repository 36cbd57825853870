/*
 * Ignores its Boolean; the doorbell mode preview passes it as
 * onDoorbellNotificationsCheckedChange.
 */
package com.brabefen.luna.cameras.settings.view

object DoorbellToggleNoOpLambda {
    fun onToggle(doorbellModeEnabled: Boolean) {
        // No-op
    }
}
