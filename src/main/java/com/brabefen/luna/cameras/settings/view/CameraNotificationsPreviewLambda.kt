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
 * Left public, unlike the other previews, because the Surface preview in another file calls it.
 */
@Composable
fun CameraNotificationsPreview() {
    // Vertical scroll keeps content taller than the preview reachable.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every notification flag is on, cellular uses RICH, power uses VIDEO_CALL, and neither
        // switch group is disabled.
        Content(
            notificationSettings = EagleSettings.NotificationSettings(
                wifiPhoto = true,
                wifiVideo = true,
                cellularNotificationMode = EagleSettings.NotificationMode.RICH,
                cellularPhoto = true,
                powerNotificationMode = EagleSettings.DoorbellNotificationMode.VIDEO_CALL,
                showAllRings = true
            ),
            onToggleWifi = CameraNotificationsPreviewFirstToggleLambda,
            onToggleCellular = CameraNotificationsPreviewSecondToggleLambda,
            shouldDisableWifiSwitches = false,
            shouldDisableCellularSwitches = false,
            onWifiActionSheetClick = CameraNotificationsPreviewFirstActionLambda,
            onCellularActionSheetClick = CameraNotificationsPreviewSecondActionLambda
        )
    }
}
