/*
 * Builds the live stream screen and connects it to CameraLiveStreamViewModel.
 * CameraLiveStreamScreen collects the view model's stream state, screen model and lock auth state,
 * keeps local flags for the microphone, stop-recording and siren dialogs, and turns all of these
 * into callbacks for CameraLiveStreamContent, which picks the landscape or portrait layout from
 * the screen model. Many callbacks receive the State objects rather than their values, so a tap
 * reads the values current at that moment. handleRecordAction holds the rule for acting while
 * recording: the action waits in a shared pending slot and the stop-recording dialog is shown.
 */
@file:OptIn(ExperimentalPermissionsApi::class)

package com.brabefen.luna.cameras.livestream.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.DeviceSensorManager
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.ui.main.house.lock.getAnimationFinderFor
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal val logger: Logger = LoggerFactory.getLogger("CameraLiveStreamScreen")

/**
 * The live stream screen of a camera: the stream with its controls, the dialogs that guard the
 * microphone, the siren and leaving while recording, and the lock authentication prompt. The
 * stream itself is started and stopped by the activity.
 */
@Composable
fun CameraLiveStreamScreen(
    liveStreamViewModel: CameraLiveStreamViewModel,
    settingsViewModel: CameraSettingsViewModel,
    doorbell: Doorbell,
    onBackClicked: () -> Unit,
    onSettingsBackButtonClicked: () -> Unit,
    callButtonEnabled: Boolean = false,
) {
    val context = LocalContext.current
    // Keyed on the context, so the activity lookup runs again only when the context changes; it
    // throws if no activity wraps the context.
    val activity = remember(context) { context.findActivity() }
    // One sensor manager per activity; it is used only by the landscape and portrait switch
    // actions passed below.
    val sensorManager = remember(activity) { DeviceSensorManager(activity) }
    // These collected State objects, not their values, are passed into the action helpers, so each
    // helper reads the latest model when it runs.
    val liveStreamState = liveStreamViewModel.liveStreamState.collectAsState()
    val screenModel = liveStreamViewModel.liveStreamScreenModel.collectAsState()
    val lockAuthState = liveStreamViewModel.getLockAuthState().collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Recomputed only when the lock in the screen model changes; with no lock the finder is null
    // and the lock view keeps the finder it was created with.
    val animationFinder = remember(screenModel.value.lock) { screenModel.value.lock?.let { getAnimationFinderFor(it) } }

    // The screen stays on while the stream is shown.
    DisposableEffect(activity) {
        // The object returned below is what Compose disposes when the screen leaves composition or
        // the activity changes.
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        KeepScreenOnDisposable(activity.window)
    }

    val orientation = LocalConfiguration.current.orientation
    // Runs on first composition and again on each orientation change. CameraLiveStreamContent
    // picks its layout from screenModel.isPortrait, not from the configuration.
    LaunchedEffect(orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            liveStreamViewModel.setLandscapeOrientation()
        } else {
            liveStreamViewModel.setPortraitOrientation()
        }
    }

    // A saved snapshot is confirmed once per new uri.
    val snapshotSavedMessage = stringResource(R.string.message_snapshot_saved)
    // A null uri shows nothing, and the same uri seen again does not restart the effect; a new uri
    // cancels a running effect and starts a fresh one.
    LaunchedEffect(screenModel.value.lastSnapshotUri) {
        if (screenModel.value.lastSnapshotUri != null) {
            snackbarHostState.showSnackbar(snapshotSavedMessage)
        }
    }

    // Microphone: the first tap while denied asks the system; later taps open the settings dialog.
    val permissionRequested = rememberSaveable { mutableStateOf(false) }
    // Unlike permissionRequested, this flag uses plain remember and is not saved across recreation
    // of the activity.
    val showPermissionDialog = remember { CreateVisibilityState() }
    // The handler given here is called with the result once the system permission prompt closes.
    val audioPermission = rememberPermissionState(
        permission = android.Manifest.permission.RECORD_AUDIO,
        onPermissionResult = RestartStreamHandler(liveStreamViewModel, doorbell, screenModel, permissionRequested),
    )
    // The dialog is in the composition only while the flag is true; Close and an outside dismissal
    // share the same action.
    if (showPermissionDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.microphone_permission_title),
            text = stringResource(R.string.microphone_permission_content),
            leftButtonText = stringResource(R.string.all_close),
            rightButtonText = stringResource(R.string.all_open_settings),
            leftButtonAction = HideDialogAction(showPermissionDialog),
            rightButtonAction = OpenSettingsAction(context, showPermissionDialog),
            onDismissRequest = HideDialogAction(showPermissionDialog),
        )
    }

    // While recording, leaving the screen waits for the user to confirm stopping the recording.
    val showStopRecordingDialog = remember { CreateVisibilityState() }
    // Holds the action parked by handleRecordAction while the stop-recording dialog is open; null
    // when nothing is waiting.
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    // Cancel and dismissal share one action that gets both the dialog flag and the pending slot;
    // Stop also gets the view model and doorbell.
    if (showStopRecordingDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.stop_recording_dialog_title),
            text = stringResource(R.string.stop_recording_dialog_body),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_stop),
            leftButtonAction = ResetDialogStateAction(showStopRecordingDialog, pendingAction),
            rightButtonAction = StopRecordingAction(liveStreamViewModel, doorbell, showStopRecordingDialog, pendingAction),
            onDismissRequest = ResetDialogStateAction(showStopRecordingDialog, pendingAction),
        )
    }

    // The siren is only turned on after a warning.
    val showSirenDialog = remember { CreateVisibilityState() }
    // Cancel and dismissal share one action; only the Activate button gets the view model.
    if (showSirenDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.trigger_siren_warning_dialog),
            text = stringResource(R.string.trigger_siren_warning_dialog_body),
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_activate),
            leftButtonAction = ClearFlagAction(showSirenDialog),
            rightButtonAction = EnableSirenAction(liveStreamViewModel, showSirenDialog),
            onDismissRequest = ClearFlagAction(showSirenDialog),
        )
    }

    // Registered during composition, as the activity result API needs; the result of the started
    // activity goes to AuthResultHandler.
    val authLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        AuthResultHandler(liveStreamViewModel),
    )
    // Restarts each time the lock auth state value changes; LockAuthEffect builds an object that
    // is called at once with this effect's coroutine scope.
    LaunchedEffect(lockAuthState.value) {
        LockAuthEffect(authLauncher, context, lockAuthState)(this)
    }

    // Remembered per callback, so the same action object survives recompositions until the
    // callback itself changes.
    val onBack = remember(onBackClicked) {
        RetryAction(onBackClicked, screenModel, showStopRecordingDialog, pendingAction)
    }
    // Shares the dialog flag and pending slot with onBack, so both paths feed the same
    // stop-recording dialog.
    val onSettings = remember(onSettingsBackButtonClicked) {
        RetryAction(onSettingsBackButtonClicked, screenModel, showStopRecordingDialog, pendingAction)
    }
    // The system back gesture and the top bar arrow both run onBack.
    BackHandler(onBack = onBack)

    // callButtonEnabled reaches the content as showControls, and only an EagleOutdoor camera gets
    // isEagleOutdoor set.
    CameraLiveStreamContent(
        screenState = liveStreamState.value,
        screenModel = screenModel.value,
        onBackClicked = onBack,
        onToggleIncomingSound = toggleIncomingSoundAction(liveStreamViewModel, screenModel),
        snackbarHostState = snackbarHostState,
        onLandscapeOrientation = landscapeSwitchAction(sensorManager),
        onToggleOutgoingSound = permissionCheckAction(
            audioPermission,
            liveStreamViewModel,
            screenModel,
            permissionRequested,
            showPermissionDialog
        ),
        onToggleStreamRecording = toggleRecordingAction(liveStreamViewModel, doorbell),
        onSnapshotAvailable = snapshotAvailableAction(liveStreamViewModel),
        onSurfaceAvailable = updateSurfaceAction(liveStreamViewModel),
        onLockButtonClicked = lockButtonAction(liveStreamViewModel),
        onUnlatchButtonClicked = unlatchButtonAction(liveStreamViewModel),
        onTakeSnapshot = takeSnapshotAction(liveStreamViewModel),
        onPortraitOrientation = portraitSwitchAction(sensorManager),
        onRetry = { liveStreamViewModel.restartStream(doorbell) },
        showControls = callButtonEnabled,
        onToggleSpotlight = toggleSpotlightAction(liveStreamViewModel),
        onToggleSiren = SirenToggleAction(liveStreamViewModel, screenModel, showSirenDialog),
        onGetHelp = ErrorGuideLauncher(context, doorbell),
        onSettingsClicked = onSettings,
        animationFinder = animationFinder,
        isEagleOutdoor = doorbell.cameraType == Doorbell.CameraType.EagleOutdoor,
    )
}

/**
 * The live stream in portrait (top bar, stream, controls and lock) or in landscape (stream with
 * the controls laid over it). A stream that failed or ended offers to try again.
 */
@Composable
fun CameraLiveStreamContent(
    screenState: LiveStreamState,
    screenModel: LiveStreamScreenModel,
    onBackClicked: () -> Unit,
    onToggleIncomingSound: () -> Unit,
    snackbarHostState: SnackbarHostState,
    onLandscapeOrientation: () -> Unit,
    onToggleOutgoingSound: () -> Unit,
    onToggleStreamRecording: () -> Unit,
    onSnapshotAvailable: (Bitmap) -> Unit,
    onSurfaceAvailable: (TextureViewRenderer) -> Unit,
    onLockButtonClicked: () -> Unit,
    onUnlatchButtonClicked: () -> Unit,
    onTakeSnapshot: () -> Unit,
    onPortraitOrientation: () -> Unit,
    onRetry: () -> Unit,
    showControls: Boolean,
    onToggleSpotlight: () -> Unit,
    onToggleSiren: () -> Unit,
    onGetHelp: () -> Unit,
    onSettingsClicked: () -> Unit = {},
    animationFinder: LockAndDoorStateAnimationFinder? = null,
    isEagleOutdoor: Boolean = false,
) {
    // The landscape layout has no Scaffold, so it has no top bar, no snackbar host and no
    // try-again button; the early return skips the portrait layout.
    if (!screenModel.isPortrait) {
        LandscapeView(
            streamState = screenState,
            screenModel = screenModel,
            animationFinder = animationFinder,
            onToggleIncomingSound = onToggleIncomingSound,
            onPortraitOrientation = onPortraitOrientation,
            onToggleOutgoingSound = onToggleOutgoingSound,
            onToggleStreamRecording = onToggleStreamRecording,
            onSnapshotAvailable = onSnapshotAvailable,
            onSurfaceAvailable = onSurfaceAvailable,
            onLockButtonClicked = onLockButtonClicked,
            onUnlatchButtonClicked = onUnlatchButtonClicked,
            onTakeSnapshot = onTakeSnapshot,
            incomingSoundEnabled = isEagleOutdoor,
            outgoingSoundEnabled = !showControls,
            onToggleSpotlight = onToggleSpotlight,
            onToggleSiren = onToggleSiren,
            onGetHelp = onGetHelp,
        )
        return
    }
    // The Scaffold padding keeps the column below the top bar.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            PelneTroTopBar(
                title = screenModel.title,
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackClicked,
                actionIcon = Icons.COG.resId,
                onActionClick = onSettingsClicked,
            )
        },
        backgroundColor = MainTheme.colors.backgroundPrimary,
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            PortraitView(
                screenState = screenState,
                screenModel = screenModel,
                finder = animationFinder,
                onToggleIncomingSound = onToggleIncomingSound,
                onLandscapeOrientation = onLandscapeOrientation,
                onToggleOutgoingSound = onToggleOutgoingSound,
                onToggleStreamRecording = onToggleStreamRecording,
                onSnapshotAvailable = onSnapshotAvailable,
                onSurfaceAvailable = onSurfaceAvailable,
                onLockButtonClicked = onLockButtonClicked,
                onUnlatchButtonClicked = onUnlatchButtonClicked,
                onTakeSnapshot = onTakeSnapshot,
                showSiren = isEagleOutdoor,
                showControls = showControls,
                onToggleSpotlight = onToggleSpotlight,
                onToggleSiren = onToggleSiren,
                onGetHelp = onGetHelp,
            )
            // Only a failed or ended stream offers the retry; Connecting and the other states show
            // no button here.
            if (screenState is LiveStreamState.Error || screenState is LiveStreamState.Ended) {
                PelneTroSecondaryButton(
                    modifier = Modifier.padding(MainTheme.dimens.spacing16),
                    text = stringResource(R.string.all_try_again),
                    onClick = onRetry,
                )
            }
        }
    }
}

/** The activity that hosts the given context. */
private fun Context.findActivity(): Activity {
    // An Activity is itself a ContextWrapper, so it is checked inside the loop before unwrapping
    // further.
    var current: Context = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    // Reached once a base context is not a ContextWrapper; error throws IllegalStateException.
    error("The live stream screen needs an activity")
}

internal fun storeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun storeFlagAlt(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun assignFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun writeFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun readFlag(state: State<Boolean>): Boolean = state.value

internal fun readCallback(state: State<(() -> Unit)?>): (() -> Unit)? = state.value

internal fun writeCallback(state: MutableState<(() -> Unit)?>, value: (() -> Unit)?) {
    state.value = value
}

internal fun readScreenModel(state: State<LiveStreamScreenModel>): LiveStreamScreenModel = state.value

internal fun readLockAuthState(state: State<CameraLiveStreamViewModel.LockAuthState>): CameraLiveStreamViewModel.LockAuthState =
    state.value

/** Flips the outgoing sound (the microphone) from its current value. */
internal fun toggleOutgoingSound(viewModel: CameraLiveStreamViewModel, screenModelState: State<LiveStreamScreenModel>) {
    // Sends the opposite of the current value; with enableOutgoingSound true the view model
    // receives false.
    viewModel.toggleOutgoingSound(!screenModelState.value.enableOutgoingSound)
}

/**
 * Runs the action at once, or, while recording, keeps it as the pending action and asks the user
 * to stop the recording first.
 */
internal fun handleRecordAction(
    screenModelState: State<LiveStreamScreenModel>,
    dialogVisible: MutableState<Boolean>,
    callbackState: MutableState<in () -> Unit>,
    action: () -> Unit,
) {
    // The state is read when the action runs. Example: while recording, a back tap stores the
    // action and opens the dialog instead of leaving; otherwise it runs right away. The in
    // projection lets a MutableState of a nullable callback, such as pendingAction, be passed
    // here.
    if (screenModelState.value.isRecording) {
        callbackState.value = action
        dialogVisible.value = true
    } else {
        action()
    }
}
