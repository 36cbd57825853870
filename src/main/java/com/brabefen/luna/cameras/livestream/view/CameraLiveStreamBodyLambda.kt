/*
 * Builds the camera live-stream screen from a bundle of values and wires each control to the
 * view-model through small function-object classes. The composable invoke extension keeps the
 * dialog flags and one pending action as Compose state. It draws the microphone-permission,
 * stop-recording and siren dialogs whenever their flags are set, then passes the action objects to
 * CameraLiveStreamContent. Back and settings presses go through StopRecordingGuardAction, which
 * parks the action in shared state while a recording runs, so confirming the stop dialog can
 * replay it. Lock authentication is driven by an effect keyed on the view-model's lock-auth state,
 * which opens the device-credential screen through an activity-result launcher.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.brabefen.luna.cameras.livestream.view

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import android.graphics.Bitmap
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.cameras.livestream.DeviceSensorManager
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/** Content of the live-stream screen together with the values it takes from the enclosing screen. */
class CameraLiveStreamBodyLambda(
    val screenModel: State<LiveStreamScreenModel>,
    val onBack: () -> Unit,
    val sensorManager: DeviceSensorManager,
    val viewModel: CameraLiveStreamViewModel,
    val doorbell: Doorbell,
    val onOpenSettings: () -> Unit,
    val snackbarHostState: SnackbarHostState,
    val context: Context,
    val lockAuthState: State<CameraLiveStreamViewModel.LockAuthState>,
    val liveStreamState: State<LiveStreamState>,
)

/** Runs the given action right away, or asks first to stop the ongoing recording. */
private class StopRecordingGuardAction(
    private val action: () -> Unit,
    private val screenModel: State<LiveStreamScreenModel>,
    private val showStopRecordingDialog: MutableState<Boolean>,
    private val callback: MutableState<(() -> Unit)?>,
) : () -> Unit {

    /**
     * Reads screenModel when called, not when built, so an instance kept by remember still sees
     * the current recording flag.
     */
    override fun invoke() = onRecordClicked(screenModel, showStopRecordingDialog, callback, action)
}

/** Hides a dialog. */
private class DismissDialogAction(
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Only clears the flag; the dialog disappears on the next recomposition because the
        // composable reads this state to decide whether to draw it.
        showDialog.value = false
    }
}

/** Callback that hands the stream's surface to the view-model. */
private class UpdateSurfaceAction(
    private val viewModel: CameraLiveStreamViewModel,
) : (TextureViewRenderer) -> Unit {

    override fun invoke(surface: TextureViewRenderer) = viewModel.updateSurface(surface)
}

/** Switches the device sensor manager to landscape sensor mode. */
private class LandscapeSwitchAction(
    private val sensorManager: DeviceSensorManager,
) : () -> Unit {

    override fun invoke() = sensorManager.switchToLandscape()
}

/** Stops the recording, hides the stop-recording dialog and replays the previously intercepted action. */
private class HandleConfirmStopRecording(
    private val viewModel: CameraLiveStreamViewModel,
    private val doorbell: Doorbell,
    private val showStopRecordingDialog: MutableState<Boolean>,
    private val pendingBackAction: MutableState<(() -> Unit)?>,
) : () -> Unit {

    /**
     * Order matters. The dialog is only shown while isRecording was true, so the toggle is
     * expected to stop the recording. The dialog is then hidden and the parked action runs. The
     * slot is cleared last, so a later confirm cannot replay that action again. When nothing was
     * parked, the ?. call skips the replay.
     */
    override fun invoke() = with(showStopRecordingDialog) {
        viewModel.toggleStreamRecording(doorbell)
        value = false
        pendingBackAction.value?.invoke()
        pendingBackAction.value = null
    }
}

/** Hands a completed snapshot to the view-model. */
private class SnapshotAvailableAction(
    private val viewModel: CameraLiveStreamViewModel,
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) = viewModel.onSnapshotAvailable(bitmap)
}

/** Switches the device sensor manager to portrait sensor mode. */
private class PortraitSwitchAction(
    private val sensorManager: DeviceSensorManager,
) : () -> Unit {

    override fun invoke() = sensorManager.switchToPortrait()
}

/** Starts recording only once the microphone permission flow is granted. */
private class PermissionCheckAction(
    private val permission: MutablePermission,
    private val viewModel: CameraLiveStreamViewModel,
    private val screenModel: State<LiveStreamScreenModel>,
    private val recordingEnded: MutableState<Boolean>,
    private val permissionDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        with(permission) {
            // Without the permission, recording is not prepared. The system request is launched
            // until a result has come back, then the explanation dialog is shown instead, and the
            // view-model is told about the permission change.
            if (!status.isGranted) {
                // recordingEnded is the saveable flag also handed to RestartStreamHandler, the
                // permission result callback. While it is true, the explanation dialog offering
                // the settings screen is shown instead of a new system request.
                if (recordingEnded.value) permissionDialog.value = true else launchPermissionRequest()
                viewModel.setMicrophoneMuted(true)
                return
            }

            // With the permission granted, the outgoing sound flips: a current enableOutgoingSound
            // of false sends true, and the reverse.
            viewModel.toggleOutgoingSound(!screenModel.value.enableOutgoingSound)
        }
    }
}

/**
 * Refers to the accompanist PermissionState, whose status and launchPermissionRequest are used by
 * PermissionCheckAction.
 */
private typealias MutablePermission = com.google.accompanist.permissions.PermissionState

/** Toggles the spotlight through the view-model. */
private class ToggleSpotlightAction(
    private val viewModel: CameraLiveStreamViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onToggleSpotlight()
}

/** Forwards speaker toggles to the view-model. */
private class ToggleIncomingSoundAction(
    private val viewModel: CameraLiveStreamViewModel,
    private val screenModel: State<LiveStreamScreenModel>,
) : (Boolean) -> Unit {

    override fun invoke(playSound: Boolean) = viewModel.toggleIncomingSound(playSound)
}

/** Asks the view-model to take a snapshot. */
private class TakeSnapshotAction(
    private val viewModel: CameraLiveStreamViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.takeSnapshot()
}

/** Silences the incoming sound and shows the siren warning dialog. */
private class EnableAlarmAction(
    private val viewModel: CameraLiveStreamViewModel,
    private val screenModel: State<LiveStreamScreenModel>,
    private val alarmDialog: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Incoming sound is silenced first, then the flag opens the warning dialog. The siren itself
     * only starts from that dialog's activate button.
     */
    override fun invoke() = with(alarmDialog) {
        viewModel.toggleIncomingSound(false)
        value = true
    }
}

/** Locks the door through the view-model. */
private class LockButtonAction(
    private val viewModel: CameraLiveStreamViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onLockButtonClicked()
}

/** Unlatches the door through the view-model. */
private class UnlatchButtonAction(
    private val viewModel: CameraLiveStreamViewModel,
) : () -> Unit {

    override fun invoke() = viewModel.onUnlatchButtonClicked()
}

/** Starts or stops recording the stream of the doorbell. */
private class ToggleRecordingAction(
    private val viewModel: CameraLiveStreamViewModel,
    private val doorbell: Doorbell,
) : () -> Unit {

    override fun invoke() = viewModel.toggleStreamRecording(doorbell)
}

/** Asks for the device credential when the view-model requests lock authentication. */
private fun launchLockAuth(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    lockAuthState: State<CameraLiveStreamViewModel.LockAuthState>,
) {
    // Returns unless the view-model asked for authentication, so the effect that calls this on
    // every state change does nothing for other states.
    if (lockAuthState.value !is CameraLiveStreamViewModel.LockAuthState.RequestLockAuth) return
    // Without a KeyguardManager nothing is launched and the lock-auth state is left unchanged.
    val keyguardManager = context.getSystemService(KeyguardManager::class.java) ?: return
    // createConfirmDeviceCredentialIntent returns null when the device has no secure lock screen,
    // and then nothing is launched. Otherwise the credential screen's result reaches the
    // launcher's callback.
    keyguardManager.createConfirmDeviceCredentialIntent(null, null)?.let { launcher.launch(it) }
}

/**
 * Example: with isRecording true, tapping settings sets the dialog flag and parks onOpenSettings
 * in callback, and nothing else happens yet. With isRecording false, onOpenSettings runs at once
 * and callback is left untouched.
 */
private fun onRecordClicked(
    screenModel: State<LiveStreamScreenModel>,
    stopRecordingDialog: MutableState<Boolean>,
    callback: MutableState<(() -> Unit)?>,
    onConfirmed: () -> Unit,
) = when {
    screenModel.value.isRecording -> with(stopRecordingDialog) {
        value = true
        callback.value = onConfirmed
    }

    else -> onConfirmed()
}

@Composable
operator fun CameraLiveStreamBodyLambda.invoke() {
    // rememberSaveable keeps this flag when the activity is recreated. The remember flags below
    // start again at false in that case.
    val recordingEnded = rememberSaveable { mutableStateOf(false) }
    // The RECORD_AUDIO result goes to RestartStreamHandler, which receives this same
    // recordingEnded state as its dialogVisible argument.
    val audioPermission = rememberPermissionState(
        permission = android.Manifest.permission.RECORD_AUDIO,
        onPermissionResult = RestartStreamHandler(
            viewModel = viewModel,
            doorbell = doorbell,
            screenState = screenModel,
            dialogVisible = recordingEnded,
        ),
    )

    val showPermissionDialog = remember { mutableStateOf(false) }
    // The dialog is drawn only while this flag is true. Dismissing, the close button and the
    // settings button each receive the same flag.
    if (showPermissionDialog.value) {
        PelneTroAlertDialog(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.microphone_permission_title),
            text = stringResource(R.string.microphone_permission_content),
            rightButtonText = stringResource(R.string.all_open_settings),
            leftButtonText = stringResource(R.string.all_close),
            properties = DialogProperties(
                dismissOnClickOutside = true,
            ),
            onDismissRequest = remember { DismissDialogAction(showDialog = showPermissionDialog) },
            rightButtonAction = OpenSettingsAction(
                context = context,
                permissionDialogVisible = showPermissionDialog,
            ),
            leftButtonAction = remember { DismissDialogAction(showDialog = showPermissionDialog) },
        )
    }

    // when BACK is clicked, we have to check if we are currently recording and ask for confirmation
    val showAlarmDialog = remember { mutableStateOf(false) }
    val showStopRecordingDialog = remember { mutableStateOf(false) }
    // Holds the back or settings action held back by StopRecordingGuardAction. Both guarded
    // buttons share this one slot, so the latest one held back is the one replayed.
    val pendingBackAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    if (showStopRecordingDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.stop_recording_dialog_title),
            text = stringResource(R.string.stop_recording_dialog_body),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_stop),
            onDismissRequest = remember {
                // Cancel and outside dismissal hand both the dialog flag and the parked action to
                // ResetDialogStateAction. Confirming instead goes through
                // HandleConfirmStopRecording, which replays the action.
                ResetDialogStateAction(
                    dialogVisible = showStopRecordingDialog,
                    callbackState = pendingBackAction,
                )
            },
            rightButtonAction = HandleConfirmStopRecording(
                viewModel = viewModel,
                doorbell = doorbell,
                showStopRecordingDialog = showStopRecordingDialog,
                pendingBackAction = pendingBackAction,
            ),
        )
    }
    // EnableSirenAction gets the same flag as the dialog, so activating and dismissing both work
    // on this state.
    if (showAlarmDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.trigger_siren_warning_dialog),
            text = stringResource(R.string.trigger_siren_warning_dialog_body),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_activate),
            onDismissRequest = remember { DismissDialogAction(showDialog = showAlarmDialog) },
            rightButtonAction = EnableSirenAction(
                viewModel = viewModel,
                flag = showAlarmDialog,
            ),
        )
    }
    // remember keyed on screenModel and onBack reuses one guard until either changes. The
    // recording check still happens at press time through the State.
    BackHandler(
        onBack = remember(screenModel, onBack) {
            StopRecordingGuardAction(
                action = onBack,
                screenModel = screenModel,
                showStopRecordingDialog = showStopRecordingDialog,
                callback = pendingBackAction,
            )
        }
    )

    // The credential screen's result is passed to AuthResultHandler together with the view-model.
    val authLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AuthResultHandler(viewModel = viewModel),
    )
    // Keyed on the lock-auth value, so the effect restarts each time the value changes, including
    // a repeated request after some other state came in between. Setting an equal value again does
    // not restart it.
    LaunchedEffect(lockAuthState.value) {
        launchLockAuth(
            launcher = authLauncher,
            context = context,
            lockAuthState = lockAuthState,
        )
    }

    // Back and settings are guarded against leaving while recording, but the record toggle is not,
    // so stopping from the record button needs no confirmation. Speaker toggles send the negation
    // of the current enableIncomingSound: true becomes a request with false. Back here and the
    // system back above share the same dialog flag and pending slot.
    CameraLiveStreamContent(
        screenState = liveStreamState.value,
        screenModel = screenModel.value,
        onBackClicked = remember(screenModel, onBack) {
            StopRecordingGuardAction(onBack, screenModel, showStopRecordingDialog, pendingBackAction)
        },
        onSettingsClicked = remember(screenModel, onOpenSettings) {
            StopRecordingGuardAction(onOpenSettings, screenModel, showStopRecordingDialog, pendingBackAction)
        },
        snackbarHostState = snackbarHostState,
        onToggleIncomingSound = { ToggleIncomingSoundAction(viewModel, screenModel)(!screenModel.value.enableIncomingSound) },
        onPortraitOrientation = PortraitSwitchAction(sensorManager),
        onLandscapeOrientation = LandscapeSwitchAction(sensorManager),
        onToggleOutgoingSound = PermissionCheckAction(
            permission = audioPermission,
            viewModel = viewModel,
            screenModel = screenModel,
            recordingEnded = recordingEnded,
            permissionDialog = showPermissionDialog,
        ),
        onSnapshotAvailable = SnapshotAvailableAction(viewModel),
        onLockButtonClicked = LockButtonAction(viewModel),
        onUnlatchButtonClicked = UnlatchButtonAction(viewModel),
        onSurfaceAvailable = UpdateSurfaceAction(viewModel),
        onTakeSnapshot = TakeSnapshotAction(viewModel),
        isEagleOutdoor = doorbell.cameraType == Doorbell.CameraType.EagleOutdoor,
        onToggleSpotlight = ToggleSpotlightAction(viewModel),
        onToggleStreamRecording = ToggleRecordingAction(viewModel, doorbell),
        onToggleSiren = EnableAlarmAction(viewModel, screenModel, showAlarmDialog),
        onGetHelp = ErrorGuideLauncher(context, doorbell),
        onRetry = { viewModel.restartStream(doorbell) },
        showControls = true,
    )
}
