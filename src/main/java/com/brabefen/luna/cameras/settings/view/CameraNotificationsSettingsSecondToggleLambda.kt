/*
 * Singleton Boolean callback that discards the isChecked value it receives.
 */
package com.brabefen.luna.cameras.settings.view

object CameraNotificationsSettingsSecondToggleLambda : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
    }
}
