/*
 * Ignores isChecked; the notifications preview passes it as onTamperToggled.
 */
package com.brabefen.luna.cameras.settings.view

object CameraNotificationsPreviewSecondToggleLambda : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
    }
}
