/*
 * Renders the motion-notification settings screen: a top bar with a back action and, once the
 * camera state has loaded, a switch for motion notifications plus two radio items that choose the
 * RICH or NORMAL notification mode. CameraNotificationModes unwraps the ViewModelResult and hands
 * the settings to Content. Content reads motionEnabled once and uses it to dim the mode items and
 * to ignore their clicks. No state is held here. Each change goes out through a callback, and the
 * screen shows it only after the caller supplies a new cameraState.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.settings.EagleSettings
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Any cameraState other than Success leaves the body empty, so only the top bar with its back
 * action is shown.
 */
@Composable
fun CameraNotificationModes(
    onTopAppBarClickLeft: () -> Unit,
    onNotificationModeSet: (EagleSettings.NotificationMode) -> Unit,
    onMotionNotificationsCheckedChange: (Boolean) -> Unit,
    cameraState: ViewModelResult<CameraSettingsViewModel.CameraViewState>
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The Scaffold's paddingValues are applied to the Column below, so the settings start
            // under the top bar instead of behind it.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.motion_notification_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = { onTopAppBarClickLeft() }
                    )
                },
                content = { paddingValues ->
                    val viewState = (cameraState as? ViewModelResult.Success)?.value

                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // viewState is null unless cameraState is a Success, and in that case the
                        // let skips Content entirely.
                        viewState?.let {
                            Content(
                                settings = it.settings,
                                onNotificationModeSet = onNotificationModeSet,
                                onMotionNotificationsCheckedChange = onMotionNotificationsCheckedChange,
                            )
                        }

                    }
                }
            )
        }
    }
}

/**
 * Emits its items one after another with no layout of its own, so it relies on the caller's Column
 * to stack them vertically.
 */
@Composable
internal fun Content(
    settings: EagleSettings,
    onNotificationModeSet: (EagleSettings.NotificationMode) -> Unit,
    onMotionNotificationsCheckedChange: (Boolean) -> Unit
) {
    // Determine the enabled state based on the current settings from the VIEW MODEL
    val isEnabled = settings.notificationsSettings.motionEnabled

    PelneTroVerticalSpacer16()

    // Only this subtitle gets horizontal spacing16 padding here; the switch and radio items are
    // given no padding modifier.
    PelneTroParagraphMediumText(
        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
        text = stringResource(R.string.camera_enable_motion_notifications_subtitle)
    )

    PelneTroVerticalSpacer16()

    // checked shows the stored setting, and the new value is passed on unchanged, so the switch
    // moves only after the caller updates cameraState.
    PelneTroSwitchItem(
        title = stringResource(R.string.motion_notification_title),
        checked = isEnabled,
        onCheckedChange = onMotionNotificationsCheckedChange
    )

    // Card 1: Rich Notification
    PelneTroRadioItem(
        modifier = Modifier.alpha(alpha = modeItemAlpha(isEnabled)),
        title = stringResource(R.string.camera_text_with_image_title),
        subtitle = stringResource(R.string.camera_text_with_image_subtitle),
        checked = settings.notificationsSettings.mode == EagleSettings.NotificationMode.RICH,
        onClick = {
            // SAFETY CHECK:
            // Only trigger changes if motion notifications are actually ENABLED
            if (isEnabled) {
                // When motion notifications are off, the item stays visible at 0.3 alpha but the
                // click is dropped and no callback fires.
                onNotificationModeSet(EagleSettings.NotificationMode.RICH)
            }
        }
    )

    // Card 2: Normal Notification
    PelneTroRadioItem(
        modifier = Modifier.alpha(alpha = modeItemAlpha(isEnabled)),
        title = stringResource(R.string.camera_text_only_title),
        subtitle = stringResource(R.string.camera_text_only_subtitle),
        checked = settings.notificationsSettings.mode == EagleSettings.NotificationMode.NORMAL,
        onClick = {
            // SAFETY CHECK: ignore clicks while motion notifications are disabled
            if (isEnabled) {
                // The checked state still follows the stored mode while disabled, so a mode chosen
                // earlier stays marked but cannot be changed until the switch is turned back on.
                onNotificationModeSet(EagleSettings.NotificationMode.NORMAL)
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun ContentPreview() {
    MainTheme {
    }
}

// Mode items are dimmed while motion notifications are disabled
fun modeItemAlpha(isEnabled: Boolean): Float = if (isEnabled) 1f else 0.3f
