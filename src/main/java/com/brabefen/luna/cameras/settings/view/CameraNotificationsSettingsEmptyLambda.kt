/*
 * Singleton no-argument callback whose invoke does nothing when called.
 */
package com.brabefen.luna.cameras.settings.view

object CameraNotificationsSettingsEmptyLambda : () -> Unit {
    override fun invoke() {
    }
}
