/*
 * Hosts NotificationsSettingsPreviewContent inside a Material Surface so the preview draws on the
 * theme's surface colors.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
fun NotificationsSettingsSurfaceContent() {
    Surface {
        NotificationsSettingsPreviewContent()
    }
}
