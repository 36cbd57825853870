/*
 * Renders the notifications settings Content with fixed sample values and click and toggle
 * callbacks that all do nothing.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun NotificationsSettingsPreviewContent() {
    // Every boolean in these settings is true, with rich mode and text-only doorbell
    // notifications; the doorbell section is shown and its geofence enabled.
    Content(
        notificationSettings = EagleSettings.NotificationSettings(
            true,
            true,
            EagleSettings.NotificationMode.RICH,
            notifyWhenTampered = true,
            doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY,
            isDoorbellButtonNotificationEnabled = true
        ),
        onOfflineToggled = {},
        onTamperToggled = {},
        showDoorbell = true,
        doorbellGeoFenceEnabled = true,
        onNotificationModesClicked = {},
        onDoorbellNotificationClicked = {}
    )
}
