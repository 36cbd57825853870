package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.settings.EagleSettings

/**
 * Fixed sample state: doorbell and voice both disabled, and every callback is a no-op, so
 * interactions change nothing.
 */
@Composable
fun NotificationsSettingsPreviewContent() {
    NotificationsSettingsContent(
        notificationSettings = EagleSettings.NotificationSettings(
            true,
            true,
            EagleSettings.NotificationMode.RICH,
            sound = true,
            doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY,
            unlockWidget = true
        ),
        content = {},
        onBackClick = {},
        isDoorbellDisabled = true,
        isLunaVoiceDisabled = true,
        callback = {},
        onDoorbellDisableClick = {}
    )
}
