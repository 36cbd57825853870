/*
 * Builds a sample notification settings screen by handing Content one fixed NotificationSettings
 * value and singleton callbacks that do nothing, all inside a vertically scrolling column. The
 * toggle callbacks discard isChecked and the settings are built inline, so nothing done in the
 * preview feeds back into the values shown.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.doorbell.settings.EagleSettings

/**
 * Not private, so the surface preview in another file of this package can call it.
 */
@Composable
fun CameraNotificationsPreview() {
    // verticalScroll lets the column scroll when Content is taller than the available space, and
    // rememberScrollState keeps the offset across recompositions.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every notification flag is on, the mode is RICH, the doorbell mode VIDEO_CALL, and neither
        // the doorbell row nor its geofence is shown.
        Content(
            notificationSettings = EagleSettings.NotificationSettings(
                motionEnabled = true,
                notifyWhenOffline = true,
                mode = EagleSettings.NotificationMode.RICH,
                notifyWhenTampered = true,
                doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.VIDEO_CALL,
                isDoorbellButtonNotificationEnabled = true
            ),
            onOfflineToggled = CameraNotificationsPreviewFirstToggleLambda,
            onTamperToggled = CameraNotificationsPreviewSecondToggleLambda,
            showDoorbell = false,
            doorbellGeoFenceEnabled = false,
            onNotificationModesClicked = CameraNotificationsPreviewFirstActionLambda,
            onDoorbellNotificationClicked = CameraNotificationsPreviewSecondActionLambda
        )
    }
}
