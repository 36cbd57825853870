/*
 * Previews the notifications preview placed on a Material Surface, which draws a background behind
 * it.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
private fun CameraNotificationsSurfacePreview() {
    Surface {
        CameraNotificationsPreview()
    }
}
