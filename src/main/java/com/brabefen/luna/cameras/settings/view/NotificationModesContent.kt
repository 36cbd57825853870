/*
 * Stacks two notification settings panels in a full-width column, separated by a divider, and
 * draws each with the shared Content composable. The first panel shows the default settings and
 * passes mode and motion-toggle changes to members of handler objects. The second panel shows a
 * modified copy, and its callback objects discard every input. The only state the two panels share
 * is EagleSettings.default, which the first panel reads and the second panel copies.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.doorbell.settings.EagleSettings

@Composable
fun NotificationModesContent() {
    // The column fills the width and places the panels from the top-start corner, one after the
    // other.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Bound member references send this panel's choices to the handler objects, whereas the
        // second panel passes empty callbacks.
        Content(
            settings = EagleSettings.default,
            onNotificationModeSet = NotificationModeHandler::onModeSelected,
            onMotionNotificationsCheckedChange = NotificationToggleHandler::onToggleChanged,
        )

        // The divider sits between the two panels to separate them visually.
        Divider()

        // Panel two differs from the default: motion alerts off, rich mode, video-call doorbell
        // mode. Its callbacks ignore input, so choices change nothing.
        Content(
            settings = EagleSettings.default.copy(
                notificationsSettings = EagleSettings.NotificationSettings(
                    motionEnabled = false,
                    notifyWhenOffline = true,
                    mode = EagleSettings.NotificationMode.RICH,
                    notifyWhenTampered = true,
                    doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.VIDEO_CALL,
                    isDoorbellButtonNotificationEnabled = true
                )
            ),
            onNotificationModeSet = NotificationModeCallback,
            onMotionNotificationsCheckedChange = ToggleCallback,
        )
    }
}
