/*
 * No-op callback the notifications preview passes as onDoorbellNotificationClicked.
 */
package com.brabefen.luna.cameras.settings.view

object CameraNotificationsPreviewSecondActionLambda : () -> Unit {
    override fun invoke() {
    }
}
