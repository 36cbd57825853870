/*
 * Renders a settings section that lists alarm and lock integrations for a camera, plus three
 * previews of it. The caller passes visibility flags and connection state. The composable decides
 * which rows appear and sends each alarm row's tap to one of two navigation callbacks, passing the
 * matching ArmStateRequest. It keeps no state of its own, so every change comes from the caller
 * recomposing with new values.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.model.doorbell.Doorbell
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraIntegrations(
    modifier: Modifier = Modifier,
    cameraType: Doorbell.CameraType,
    showAlarmIntegrations: Boolean,
    showCameraLockIntegration: Boolean,
    isCameraLockConnected: Boolean,
    isPartialArmConnected: Boolean,
    isDisarmConnected: Boolean,
    isHighlighted: Boolean,
    navigateToConnectedAreas: (ArmStateRequest) -> Unit,
    navigateToSelectAreas: (ArmStateRequest) -> Unit,
    onConnectToLock: () -> Unit,
) {

    // Alarm integrations are not offered for Eagle doorbells.
    val shouldShowAlarmInteractions =
        showAlarmIntegrations && cameraType != Doorbell.CameraType.EagleDoorbell

    // The whole section, including its header and spacer, is skipped when neither group qualifies.
    // For example, an EagleDoorbell with the lock flag false renders nothing even if
    // showAlarmIntegrations is true.
    val shouldShow = shouldShowAlarmInteractions || showCameraLockIntegration

    if (shouldShow) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The header appears whenever the section does, so it still shows when the lock row is
            // the only item below it.
            PelneTroSectionHeader(
                title = stringResource(R.string.yale_integrations_title),
                subtitle = stringResource(R.string.home_integrations_instructions),
            )

            if (shouldShowAlarmInteractions) {
                // This is the disarm row. Once it is connected, it shows a "connected" subtitle
                // and opens the connected-areas screen. Otherwise it has no subtitle and opens
                // area selection, both with DISARM.
                PelneTroListItem(

                    title = stringResource(R.string.enable_privacy_mode_when_alarm_is_set_to_disarmed),
                    subtitle = if (isDisarmConnected) stringResource(R.string.connected_title) else null,
                    onClick = {
                        if (isDisarmConnected) {
                            navigateToConnectedAreas(ArmStateRequest.DISARM)
                        } else {
                            navigateToSelectAreas(ArmStateRequest.DISARM)
                        }
                    }
                )

                // This row follows the same pattern as the disarm row but keys on
                // isPartialArmConnected and passes PARTIAL_ARM, so the two rows navigate
                // independently.
                PelneTroListItem(
                    title = stringResource(R.string.enable_privacy_mode_when_alarm_is_set_to_home_or_disarmed),
                    subtitle = if (isPartialArmConnected) stringResource(R.string.connected_title) else null,
                    onClick = {
                        if (isPartialArmConnected) {
                            navigateToConnectedAreas(ArmStateRequest.PARTIAL_ARM)
                        } else {
                            navigateToSelectAreas(ArmStateRequest.PARTIAL_ARM)
                        }
                    }
                )
            }

            if (showCameraLockIntegration) {

                // Unlike the alarm rows, this row always calls onConnectToLock whether or not the
                // lock is connected. Only the subtitle reflects the connection state.
                PelneTroListItem(
                    title = stringResource(R.string.camera_lock_integration_message),
                    subtitle = if (isCameraLockConnected) stringResource(R.string.connected_title) else "",
                    onClick = onConnectToLock
                )

            }

            // The spacer sits inside the Column, so it is only added when the section is shown.
            PelneTroVerticalSpacer28()

        }
    }


}

@Composable
@Preview
private fun CameraIntegrationsPreview() {
    // This preview uses EagleDoorbell, so the alarm rows are suppressed even though
    // showAlarmIntegrations is true. Only the header, the connected lock row and the spacer
    // render.
    MainTheme {
        CameraIntegrations(
            cameraType = Doorbell.CameraType.EagleDoorbell,
            showAlarmIntegrations = true,
            showCameraLockIntegration = true,
            isCameraLockConnected = true,
            isPartialArmConnected = true,
            isDisarmConnected = true,
            isHighlighted = false,
            navigateToConnectedAreas = {},
            navigateToSelectAreas = {},
            onConnectToLock = {},
        )
    }
}

@Composable
@Preview
fun CameraIntegrationsPreview2() {
    MainTheme {
        // This preview uses EagleIndoor with everything disconnected, so both alarm rows appear
        // without subtitles, followed by the lock row.
        CameraIntegrations(
            cameraType = Doorbell.CameraType.EagleIndoor,
            showAlarmIntegrations = true,
            showCameraLockIntegration = true,
            isCameraLockConnected = false,
            isPartialArmConnected = false,
            isDisarmConnected = false,
            isHighlighted = false,
            navigateToConnectedAreas = {},
            navigateToSelectAreas = {},
            onConnectToLock = {},
        )
    }
}

@Composable
@Preview
fun CameraIntegrationsPreviewHide() {
    MainTheme {
        // Both visibility flags are false here, so shouldShow is false and the preview composes
        // nothing.
        CameraIntegrations(
            cameraType = Doorbell.CameraType.EagleIndoor,
            showAlarmIntegrations = false,
            showCameraLockIntegration = false,
            isCameraLockConnected = false,
            isPartialArmConnected = false,
            isDisarmConnected = false,
            isHighlighted = false,
            navigateToConnectedAreas = {},
            navigateToSelectAreas = {},
            onConnectToLock = {},
        )
    }
}
