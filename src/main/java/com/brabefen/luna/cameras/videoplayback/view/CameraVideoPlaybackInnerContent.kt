/*
 * Builds the camera video playback screen as a composable object. On each composition it collects
 * the view model's event, download and snapshot flows, plus the delete tracker, into state. It
 * creates a video controller, keeps a portrait flag in step with the configuration, and shows a
 * storage-permission dialog while a flag is set. It then passes these values and a set of callback
 * objects to CameraVideoPlaybackContent. Download and retry requests go through
 * requestVideoDownload. That function either asks the model for the download URL at once or raises
 * the dialog flag. The internal and private setters at the end of the file write those flags.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.Intent
import android.Manifest
import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.brabefen.luna.R
import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.CameraSnapshotState
import com.brabefen.luna.cameras.videoplayback.CameraVideoEventDataState
import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.brabefen.luna.cameras.videoplayback.DeleteVideoEventTracker
import com.brabefen.luna.cameras.videoplayback.VideoDownloadState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.talrabex.videoplayer.rememberVideoController
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * Implementing the composable function type lets an instance be passed wherever composable content
 * is expected. Its constructor values are captured for every call to invoke.
 */
@OptIn(ExperimentalPermissionsApi::class)
class CameraVideoPlaybackInnerContent(
    private val model: CameraVideoPlaybackViewModel,
    private val onBack: () -> Unit,
    private val onCameraSettings: (() -> Unit),
    private val activity: Activity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val eventState = model.videoEventState.collectAsState()
        val downloadState = model.videoDownloadState.collectAsState()
        val deleteEventTracker = DeleteVideoEventTracker.eventData.collectAsState()

        // Unlike the other sources, this one is given Idle as its value until it first emits.
        val snapshotState = model.cameraSnapshotState.collectAsState(CameraSnapshotState.Idle)

        // The status of this permission is only consulted below Android Q, as requestVideoDownload
        // shows.
        val permissionState = rememberPermissionState(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val videoController = rememberVideoController()

        // Keyed on the controller, so it runs once per remembered controller instance. It builds
        // an action object and invokes it immediately.
        LaunchedEffect(videoController) { AddListenerAction(videoController, model)() }

        val orientation = LocalConfiguration.current.orientation
        // remember has no key, so only the orientation at first composition seeds this flag. Later
        // rotations reach it through the effect keyed on orientation below, which reruns each time
        // orientation changes.
        val isPortrait = remember {
            mutableStateOf(
                orientation == Configuration.ORIENTATION_PORTRAIT
            )
        }
        val showPermissionDialog = remember { mutableStateOf(false) }
        // The device name is captured once at first composition. A later change to
        // model.cameraDeviceName does not reach this title.
        val title = remember { mutableStateOf(model.cameraDeviceName) }

        LaunchedEffect(orientation) { ApplyBooleanState(orientation, isPortrait)() }

        val context = LocalContext.current

        // Reading the flag here makes the dialog appear or disappear on recomposition whenever the
        // flag is written. Its dismiss and button handlers receive that same flag state.
        if (isPermissionDialogShown(showPermissionDialog)) {
            PelneTroAlertDialog(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.storage_permission_title),
                text = stringResource(R.string.storage_permission_content),
                rightButtonText = stringResource(R.string.all_open_settings),
                leftButtonText = stringResource(R.string.all_close),
                properties = DialogProperties(dismissOnClickOutside = true),
                onDismissRequest = ClearFlagState(flagState = showPermissionDialog),
                rightButtonAction = OpenAppSettings(context, showPermissionDialog),
                leftButtonAction = DismissFlagState(flagState = showPermissionDialog)
            )
        }
        // Every value handed over is read during composition, so a new emission from any collected
        // source recomposes this call with fresh data.
        CameraVideoPlaybackContent(
            isPortrait = isPortrait(isPortrait),
            snapshotState = getSnapshotStateValue(snapshotState),
            videoEventData = getEventDataValue(eventState),
            downloadState = getDownloadValue(downloadState),
            // Before the tracker has emitted, nothing has been deleted yet.
            deleteState = getDeleteStateValue(deleteEventTracker) ?: CameraDeleteVideoState.Initial,
            title = getDeviceNameValue(title),
            onCameraSettings = onCameraSettings,
            onSnapshotEventProcessed = ResetSnapshotReference(model),
            onClose = onBack,
            startPosition = model.cameraEventDateMillis,
            onStatusChange = OrientationSetter(activity),
            onDownloadClick = PermissionDownloadRequest(model, permissionState, showPermissionDialog),
            onRetryClick = DownloadVideoRequest(model, permissionState, showPermissionDialog),
            // Opens the downloaded clip; does nothing until a download has completed with a file.
            onViewVideo = {
                (getDownloadValue(downloadState) as? VideoDownloadState.Completed)?.fileUri?.let { uri ->
                    activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "video/mp4")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    })
                }
            },
            videoController = videoController,
            onSnapshot = SnapshotCaptureAction(controller = videoController, model),
            onDeleteClip = DeleteClipReference(model)
        )
    }

    /**
     * Forwards its arguments unchanged to requestVideoDownload.
     */
    fun permissionGrantedDownload(model: CameraVideoPlaybackViewModel, permissionState: PermissionState, showPermissionDialog: MutableState<Boolean>) {
        requestVideoDownload(model = model, permissionState = permissionState, showPermissionDialog = showPermissionDialog)
    }

    /**
     * These getters read .value during composition, which subscribes the calling composition to
     * that state, so a change schedules a recomposition.
     */
    fun getEventDataValue(eventState: State<CameraVideoEventDataState>): CameraVideoEventDataState {
        return eventState.value
    }

    fun getDownloadValue(downloadState: State<VideoDownloadState?>): VideoDownloadState? {
        return downloadState.value
    }

    fun getDeviceNameValue(title: MutableState<String>): String {
        return title.value
    }

    fun getDeleteStateValue(deleteEventTracker: State<CameraDeleteVideoState?>): CameraDeleteVideoState? {
        return deleteEventTracker.value
    }

    fun getSnapshotStateValue(snapshotState: State<CameraSnapshotState>): CameraSnapshotState {
        return snapshotState.value
    }

    private fun isPortrait(isPortrait: MutableState<Boolean>): Boolean {
        return isPortrait.value
    }

    private fun isPermissionDialogShown(showPermissionDialog: MutableState<Boolean>): Boolean {
        return showPermissionDialog.value
    }
}

@OptIn(ExperimentalPermissionsApi::class)
internal fun requestVideoDownload(model: CameraVideoPlaybackViewModel, permissionState: PermissionState, showPermissionDialog: MutableState<Boolean>) {
    // On Android Q and above the URL is requested without looking at permission status. For
    // example, on SDK 28 with permission not granted, no request is made and only the dialog flag
    // becomes true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        model.requestVideoDownloadUrl()
    } else if (permissionState.status.isGranted) {
        model.requestVideoDownloadUrl()
    } else {
        setPermissionDialogState(showPermissionDialog = showPermissionDialog, value = true)
    }
}

/**
 * Internal entry point that forwards to the private setter, so callers elsewhere in the module can
 * change the flag.
 */
internal fun setPortraitFlag(isPortrait: MutableState<Boolean>, value: Boolean) {
    setPortraitState(isPortrait = isPortrait, value = value)
}

/**
 * Internal wrapper for callers elsewhere in the module; passing false closes the permission dialog
 * on the next recomposition.
 */
internal fun setPermissionDialogFlag(
    showPermissionDialog: MutableState<Boolean>,
    value: Boolean
) {
    setPermissionDialogState(showPermissionDialog = showPermissionDialog, value = value)
}

private fun setPortraitState(isPortrait: MutableState<Boolean>, value: Boolean) {
    // Writing the state causes every composition that reads it, such as the isPortrait value
    // passed to the content, to recompose.
    isPortrait.value = value
}

private fun setPermissionDialogState(
    showPermissionDialog: MutableState<Boolean>,
    value: Boolean
) {
    showPermissionDialog.value = value
}
