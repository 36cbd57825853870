/*
 * Shows the doorbell call screen inside the app theme and passes most user actions straight
 * through to DoorbellCallView. The outgoing-sound toggle is the exception: it depends on the
 * RECORD_AUDIO permission. A saveable flag records whether a permission request has already
 * returned a result. That flag decides whether a microphone tap starts the system request or opens
 * a dialog that leads to the app's settings.
 */
package com.brabefen.luna.cameras.livestream.view

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.utils.BrabeFenUtils
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray400

@OptIn(ExperimentalPermissionsApi::class)
@Suppress("LongParameterList")
@Composable
internal fun InCallScreen(
    screenState: LiveStreamState,
    screenModel: LiveStreamScreenModel,
    onToggleOutgoingSound: () -> Unit,
    onToggleIncomingSound: () -> Unit,
    onSurfaceAvailable: (TextureViewRenderer) -> Unit,
    onHangupClicked: () -> Unit,
    onUnlockDoorPressed: () -> Unit,
    onUnlatchButtonPressed: () -> Unit,
    onToggleVideoFit: () -> Unit,
    onRestartStream: () -> Unit
) {
    val context = LocalContext.current

    // Set to true after every permission result, granted or denied. rememberSaveable keeps the
    // flag across configuration changes, so a recreated screen does not ask again.
    val rationaleShownState = rememberSaveable { mutableStateOf(false) }

    // The result callback is remembered and keyed on the callbacks and the flag state. A new
    // lambda is built only when one of those keys changes.
    val permissionState = rememberPermissionState(
        permission = Manifest.permission.RECORD_AUDIO,
        onPermissionResult = remember(onToggleOutgoingSound, onRestartStream, rationaleShownState) {
            { isGranted ->
                if (isGranted) {
                    // On a grant, outgoing sound is toggled first and the stream is restarted
                    // after that.
                    onToggleOutgoingSound()
                    onRestartStream()
                }
                rationaleShownState.value = true
            }
        }
    )

    // This uses plain remember rather than rememberSaveable, so an open dialog is not restored
    // after the activity is recreated.
    val showPermissionDeniedDialog = remember { mutableStateOf(false) }
    if (showPermissionDeniedDialog.value) {
        // Close, outside tap and dismiss all hide the dialog. The settings button first launches
        // the app settings intent, then hides the dialog.
        PelneTroAlertDialog(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.microphone_permission_title),
            text = stringResource(R.string.microphone_permission_content),
            rightButtonText = stringResource(R.string.all_open_settings),
            leftButtonText = stringResource(R.string.all_close),
            properties = DialogProperties(dismissOnClickOutside = true),
            leftButtonAction = remember { { showPermissionDeniedDialog.value = false } },
            rightButtonAction = {
                context.startActivity(BrabeFenUtils.getAppAndroidSettingsIntent())
                showPermissionDeniedDialog.value = false
            },
            onDismissRequest = remember { { showPermissionDeniedDialog.value = false } }
        )
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = gray400
        ) {
            DoorbellCallView(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .background(brush = buttonBackdropGradient),
                screenState = screenState,
                screenModel = screenModel,
                onToggleOutgoingSound = remember(permissionState, onToggleOutgoingSound, rationaleShownState) {
                    {
                        // The when has no else branch. PermissionStatus is either granted or
                        // Denied, and each case has its own branch.
                        when {
                            permissionState.status.isGranted -> {
                                onToggleOutgoingSound()
                            }

                            permissionState.status is PermissionStatus.Denied -> when {
                                // Example: on the first tap the permission is denied and the flag
                                // is false, so the system request is launched. The user declines,
                                // and the result callback sets the flag. On the next tap this
                                // branch opens the settings dialog instead of requesting again.
                                rationaleShownState.value -> {
                                    showPermissionDeniedDialog.value = true
                                }

                                !rationaleShownState.value -> {
                                    permissionState.launchPermissionRequest()
                                }
                            }
                        }
                    }
                },
                onToggleIncomingSound = remember(onToggleIncomingSound) { { onToggleIncomingSound() } },
                onSurfaceAvailable = onSurfaceAvailable,
                onLockButtonClicked = onUnlockDoorPressed,
                onUnlatchButtonClicked = onUnlatchButtonPressed,
                onHangupClicked = onHangupClicked,
                onExpandToggleClicked = onToggleVideoFit,
            )
        }
    }
}
