/*
 * Renders the camera notification settings section as a Compose column: a header, an optional
 * doorbell row, a motion row, an offline switch and an optional tamper switch.
 * CameraNotificationsSettings is the entry point that ties the two switches to
 * CameraSettingsViewModel, while Content only reads the passed NotificationSettings and forwards
 * clicks and toggles to its callbacks. Every subtitle is picked from the settings on each
 * recomposition, so the rows follow whatever settings object the caller supplies. The two previews
 * call Content directly with fixed settings and empty callbacks.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.MainTheme

/**
 * Wraps Content and turns each switch change into a view-model call; the two row clicks are passed
 * through unchanged.
 */
@Composable
fun CameraNotificationsSettings(
    modifier: Modifier = Modifier,
    notificationSettings: EagleSettings.NotificationSettings,
    viewModel: CameraSettingsViewModel,
    showDoorbell: Boolean,
    doorbellGeoFenceEnabled: Boolean,
    onDismissBanner: () -> Unit,
    onNotificationModesClicked: () -> Unit,
    onDoorbellNotificationClicked: () -> Unit
) {
    // In both toggle lambdas onDismissBanner runs first and the setter second, receiving the
    // switch's new checked value as it.
    Content(
        notificationSettings = notificationSettings,
        modifier = modifier,
        onOfflineToggled = {
            onDismissBanner.invoke()
            viewModel.setNotifyWhenCameraOffline(it)
        },
        onTamperToggled = {
            onDismissBanner.invoke()
            viewModel.setTamperAlert(it)
        },
        showDoorbell = showDoorbell,
        doorbellGeoFenceEnabled = doorbellGeoFenceEnabled,
        onNotificationModesClicked = onNotificationModesClicked,
        onDoorbellNotificationClicked = onDoorbellNotificationClicked
    )
}

/**
 * Holds no state of its own, so it can be previewed without a view model; doorbellGeoFenceEnabled
 * defaults to false when a caller leaves it out.
 */
@Composable
fun Content(
    notificationSettings: EagleSettings.NotificationSettings,
    modifier: Modifier = Modifier,
    onOfflineToggled: (Boolean) -> Unit,
    onTamperToggled: (Boolean) -> Unit,
    showDoorbell: Boolean,
    doorbellGeoFenceEnabled: Boolean = false,
    onNotificationModesClicked: () -> Unit,
    onDoorbellNotificationClicked: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(
            title = stringResource(R.string.camera_settings_notifications_title),
            subtitle = stringResource(id = R.string.camera_notification_settings_subtitle)
        )

        // The same showDoorbell flag also gates the tamper switch further down, so the doorbell
        // row and the tamper alert always appear or hide together.
        if(showDoorbell) {
            val title = stringResource(R.string.doorbell_notification_title)
            // Comparing with != false lets any value other than false, null included, take the
            // enabled branch; only an explicit false shows the disabled label.
            val subtitle = if (notificationSettings.isDoorbellButtonNotificationEnabled != false) {
                // When enabled, the geofence label wins over the notification mode, so with the
                // geofence on, VIDEO_CALL and TEXT_ONLY both show the geofence title.
                if (doorbellGeoFenceEnabled) {
                    stringResource(R.string.doorbell_geo_fence_title)
                } else {
                    // Only VIDEO_CALL gets its own label; every other mode, including TEXT_ONLY,
                    // shows the text-only title.
                    when (notificationSettings.doorbellNotificationMode) {
                        EagleSettings.DoorbellNotificationMode.VIDEO_CALL -> {
                            stringResource(R.string.camera_doorbell_incoming_call_title)
                        }
                        else -> {
                            stringResource(R.string.camera_text_only_title)
                        }
                    }
                }
            } else {
                stringResource(R.string.disabled)
            }
            // The click is forwarded without arguments; the row itself carries no state.
            PelneTroListItem(
                onClick = onDoorbellNotificationClicked,
                title = title,
                subtitle = subtitle
            )
        }

        // The doorbell title and subtitle above are scoped to the if block, so these names do not
        // clash with them.
        val title = stringResource(R.string.motion_notification_title)
        // Disabled motion overrides the mode: motionEnabled false shows the disabled label
        // whatever mode holds; otherwise NORMAL gives the text-only label and every other mode
        // gives text with image.
        val subtitle = if (notificationSettings.motionEnabled) {
            when (notificationSettings.mode) {
                EagleSettings.NotificationMode.NORMAL -> {
                    stringResource(R.string.camera_text_only_title)
                }
                else -> {
                    stringResource(R.string.camera_text_with_image_title)
                }
            }
        } else {
            stringResource(R.string.disabled)
        }

        PelneTroListItem(
            onClick = onNotificationModesClicked,
            title = title,
            subtitle = subtitle
        )

        // The checked value is read from notifyWhenOffline on each recomposition, and changes are
        // reported through onOfflineToggled with the new Boolean.
        PelneTroSwitchItem(
            title = stringResource(R.string.camera_settings_notifications_camera_offline_switch),
            subtitle = stringResource(R.string.camera_settings_notifications_camera_offline_switch_description),
            checked = notificationSettings.notifyWhenOffline,
            onCheckedChange = onOfflineToggled
        )

        if(showDoorbell) {
            PelneTroSwitchItem(
                title = stringResource(R.string.tamper_alert_title),
                subtitle = stringResource(R.string.camera_tamper_alert_subtitle),
                checked = notificationSettings.notifyWhenTampered,
                onCheckedChange = onTamperToggled
            )
        }
    }
}

/**
 * Traces the disabled path: isDoorbellButtonNotificationEnabled is false, so the doorbell subtitle
 * is the disabled label even though doorbellGeoFenceEnabled is true, because the enabled check
 * comes before the geofence check.
 */
@Preview
@Composable
fun CameraNotificationsSettingsPreview() {
    MainTheme {
        Surface {
            Scaffold {
                Content(
                    notificationSettings = EagleSettings.default.notificationsSettings.copy(
                        isDoorbellButtonNotificationEnabled = false
                    ),
                    modifier = Modifier.padding(it),
                    onOfflineToggled = {},
                    onTamperToggled = {},
                    showDoorbell = true,
                    doorbellGeoFenceEnabled = true,
                    onNotificationModesClicked = {},
                    onDoorbellNotificationClicked = {},
                )
            }
        }
    }
}

/**
 * Traces the enabled path with every flag on: motionEnabled with NORMAL gives the text-only motion
 * subtitle, and showDoorbell true shows both the doorbell row and the tamper switch, which is
 * checked.
 */
@Preview
@Composable
fun CameraNotificationsSettingsDoorbellPreview() {
    MainTheme {
        Surface {
            Scaffold {
                // TEXT_ONLY with the geofence off renders the text-only doorbell subtitle.
                Content(
                    notificationSettings = EagleSettings.NotificationSettings(
                        notifyWhenOffline = true,
                        notifyWhenTampered = true,
                        motionEnabled = true,
                        mode = EagleSettings.NotificationMode.NORMAL,
                        isDoorbellButtonNotificationEnabled = true,
                        doorbellNotificationMode = EagleSettings.DoorbellNotificationMode.TEXT_ONLY
                    ),
                    modifier = Modifier.padding(it),
                    onOfflineToggled = {},
                    onTamperToggled = {},
                    showDoorbell = true,
                    doorbellGeoFenceEnabled = false,
                    onNotificationModesClicked = {},
                    onDoorbellNotificationClicked = {},
                )
            }
        }
    }
}
