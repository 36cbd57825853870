/*
 * Builds the Compose screen for playing back a recorded camera clip. CameraVideoPlaybackScreen
 * wraps view-model-driven content in the theme, while CameraVideoPlaybackContent is a stateless
 * layout fed by state objects and callbacks. When event data arrives, CameraVideoPlaybackContent
 * loads the clip into a LunaVideoController. It turns download, snapshot and delete states into
 * snackbars on one shared SnackbarHostState and picks a portrait or landscape layout around the
 * same video container. VideoContainer, PlayPauseButton, TimelineSlider and PlayAgainOverlay all
 * read or drive that one controller for volume, play/pause, seeking and restarting.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.cameras.hideSystemBarInLandscape
import com.brabefen.luna.cameras.livestream.view.SnapshotOverlay
import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.CameraSnapshotState
import com.brabefen.luna.cameras.videoplayback.CameraVideoEventDataState
import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.brabefen.luna.cameras.videoplayback.VideoDownloadState
import com.brabefen.luna.model.doorbell.Doorbell
import com.talrabex.videoplayer.LunaVideoController
import com.talrabex.videoplayer.LunaVideoPlayer
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVideoPlaybackTimelineSlider
import com.pelnetro.design.composables.TimerDisplayMode
import com.pelnetro.design.composables.button.PelneTroDestructiveButton
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray400
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.pelnetro.design.composables.SmartResSnackBarHost

@Composable
fun CameraVideoPlaybackScreen(
    viewModel: CameraVideoPlaybackViewModel,
    onClose: () -> Unit,
    onCameraSettings: () -> Unit,
) {
    // The `as` cast throws ClassCastException if the composition is hosted by a Context that is
    // not an Activity.
    val context = LocalContext.current as Activity
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize().hideSystemBarInLandscape()
        ) {
            // The call returns a function, and the trailing parentheses invoke it to emit the
            // content inside the Surface.
            CameraVideoPlaybackInnerContent(
                model = viewModel,
                onBack = onClose,
                onCameraSettings = onCameraSettings,
                activity = context,
            )()
        }
    }
}

@Composable
fun CameraVideoPlaybackContent(
    isPortrait: Boolean = true,
    snapshotState: CameraSnapshotState,
    videoEventData: CameraVideoEventDataState,
    downloadState: VideoDownloadState?,
    deleteState: CameraDeleteVideoState,
    title: String,
    onCameraSettings: () -> Unit,
    onSnapshotEventProcessed: () -> Unit,
    onClose: () -> Unit,
    startPosition: Long,
    onStatusChange: (Int) -> Unit,
    onDownloadClick: () -> Unit,
    onRetryClick: () -> Unit,
    onViewVideo: () -> Unit,
    videoController: LunaVideoController,
    onSnapshot: () -> Unit,
    onDeleteClip: () -> Unit,
) {
    // The host state is remembered across recompositions and shared by all three state effects
    // below, so their snackbars go through one host and show one at a time.
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // The icon is Compose state read by SmartResSnackBarHost. Most branches set it before showing
    // their snackbar, so the icon matches that message.
    var snackbarIcon: Icons? by remember { mutableStateOf(null) }

    val context = LocalContext.current

    // Playback starts only for loaded event data; other states leave the controller untouched.
    if (videoEventData is CameraVideoEventDataState.VideoEventData) {
        // Keyed on the URL alone, so a new VideoEventData that differs only in fields such as
        // buffering does not reload or restart the clip.
        LaunchedEffect(key1 = videoEventData.url) {
            videoController.loadMedia(
                uri = Uri.parse(videoEventData.url),
                headers = mapOf("Authorization" to (videoEventData.contentToken ?: ""))
            )
            videoController.play()
        }
    }

    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the effect coroutines below.
    val fileAlreadyDownloadingText = stringResource(R.string.snackbar_content_preparing_video)
    val downloadFailureText = stringResource(R.string.snackbar_content_error)
    val downloadSuccessText = stringResource(R.string.snackbar_content_success)
    val saveSnapshotSuccessText = stringResource(R.string.message_snapshot_saved)
    val saveSnapshotFailureText = stringResource(R.string.camera_error_saving_snapshot)
    val tryAgain = stringResource(id = R.string.all_try_again)
    val viewSnapshot = stringResource(id = R.string.label_view_snapshot)
    val dismiss = stringResource(id = R.string.dismiss)
    val deleteSuccessMessage = stringResource(id = R.string.delete_complete)
    val deleteFailureMessage = stringResource(id = R.string.unable_to_delete)

    LaunchedEffect(key1 = downloadState) {
        // The snackbar runs on the remembered composition scope, not the effect's own scope. If
        // downloadState changes, the earlier snackbar coroutine is not cancelled and still handles
        // its result, for example still calling onRetryClick.
        coroutineScope.launch {
            when (downloadState) {
                is VideoDownloadState.Preparing -> {
                    val result = snackbarHostState.showSnackbar(
                        message = fileAlreadyDownloadingText,
                        actionLabel = dismiss,
                    )
                    // The checkmark is set only after this snackbar is dismissed, so while it
                    // shows, the icon is whatever an earlier snackbar left.
                    if (result == SnackbarResult.Dismissed) {
                        snackbarIcon = Icons.CHECKMARK_CIRCLE
                    }
                }

                is VideoDownloadState.Completed -> {
                    snackbarIcon = Icons.CHECKMARK_CIRCLE
                    val result = snackbarHostState.showSnackbar(
                        message = downloadSuccessText,
                        actionLabel = viewSnapshot,
                    )
                    // The action reuses the snapshot label text; tapping it opens the downloaded
                    // video through onViewVideo.
                    if (result == SnackbarResult.ActionPerformed) {
                        onViewVideo()
                    }
                }

                is VideoDownloadState.Failure -> {
                    snackbarIcon = Icons.INFO_CIRCLE
                    val result = snackbarHostState.showSnackbar(
                        message = downloadFailureText,
                        actionLabel = tryAgain,
                    )
                    // Only an explicit tap on the action retries; a timeout or swipe leaves the
                    // failure state as is.
                    if (result == SnackbarResult.ActionPerformed) {
                        onRetryClick()
                    }
                }

                else -> {
                    // no-op
                }
            }
        }
    }

    LaunchedEffect(snapshotState) {
        // As with downloads, this launch outlives key changes, so a Success snackbar can still
        // open its image after snapshotState has moved on.
        coroutineScope.launch {
            when (snapshotState) {
                is CameraSnapshotState.Success -> {
                    val result = snackbarHostState.showSnackbar(
                        message = saveSnapshotSuccessText,
                        actionLabel = viewSnapshot,
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        // A Success with a null uri still shows the snackbar, but tapping the
                        // action then does nothing.
                        snapshotState.uri?.let { uri ->
                            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                setDataAndType(uri, "image/jpeg")
                                // The read-permission flag lets the receiving viewer open a
                                // content URI it would otherwise be refused.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            })
                        }
                    }
                }

                is CameraSnapshotState.Failure -> {
                    // Failure shows a long snackbar with no action and does not change
                    // snackbarIcon.
                    snackbarHostState.showSnackbar(
                        message = saveSnapshotFailureText,
                        duration = SnackbarDuration.Long
                    )
                }

                else -> {
                    // no op
                }
            }
        }
    }

    LaunchedEffect(key1 = deleteState) {
        // Unlike the other two effects, this one shows its snackbar directly in the effect
        // coroutine. A new deleteState therefore cancels a pending failure snackbar.
        when(deleteState) {
            is CameraDeleteVideoState.Failure -> {
                snackbarIcon = Icons.INFO_CIRCLE
                snackbarHostState.showSnackbar(
                    message = deleteFailureMessage,
                    actionLabel = dismiss,
                )
            }
            is CameraDeleteVideoState.Success -> {
                // A successful delete leaves the screen, because the clip no longer exists.
                onClose()
            }
            else -> {
                // no-op
            }
        }
    }

    Scaffold(
        topBar = {
            if (isPortrait) {
                // The top bar with close and settings appears only in portrait; landscape gets no
                // top bar.
                PelneTroTopBar(
                    title = title,
                    navIcon = Icons.XMARK.resId,
                    onNavClick = onClose,
                    trailingIcon = Icons.COG.resId,
                    onTrailingClick = onCameraSettings
                )
            }
        },
        snackbarHost = {
                SmartResSnackBarHost(
                    snackbarHostState = snackbarHostState,
                    icon = snackbarIcon,
                )
        },
        content = {
            val videoContainer = @Composable {
                // This one lambda is handed to whichever layout is active, so both orientations
                // embed the same player, overlay and snapshot handling.
                VideoContainer(
                    modifier = Modifier,
                    videoController = videoController,
                    cameraSnapshotState = snapshotState,
                    onCameraSnapshotEventProcessed = onSnapshotEventProcessed
                )
            }

            if (isPortrait) {
                PortraitView(
                    modifier = Modifier.padding(it),
                    onChangeOrientation = onStatusChange,
                    controller = videoController,
                    cameraEventDataState = videoEventData,
                    videoContainer = videoContainer,
                    onDownloadVideo = onDownloadClick,
                    onTakeSnapshot = onSnapshot,
                    onGetHelp = { openVideoGuide(context) },
                    timestamp = startPosition,
                    deleteVideoState = deleteState,
                    onDeleteVideoClip = onDeleteClip
                )
            } else {
                // Buffering is known only from VideoEventData; every other state counts as not
                // buffering. Portrait receives the whole state instead.
                val isBuffering = videoEventData is CameraVideoEventDataState.VideoEventData && videoEventData.buffering
                LandscapeView(
                    modifier = Modifier.padding(it),
                    onChangeOrientation = onStatusChange,
                    controller = videoController,
                    videoContainer = videoContainer,
                    onTakeSnapshot = onSnapshot,
                    onDownloadVideo = onDownloadClick,
                    onDeleteVideoClip = onDeleteClip,
                    deleteVideoState = deleteState,
                    isBuffering = isBuffering
                )
            }
        }
    )
}

@Composable
fun VideoContainer(
    modifier: Modifier = Modifier,
    videoController: LunaVideoController,
    cameraSnapshotState: CameraSnapshotState,
    onCameraSnapshotEventProcessed: () -> Unit,
) {
    // Controls the fading speaker icon drawn over the video.
    var showVolume by remember {
        mutableStateOf(false)
    }

    var showSnapshotOverlay by remember {
        mutableStateOf(false)
    }

    // Each new Success turns the snapshot overlay on; only the overlay's own callback turns it
    // off.
    LaunchedEffect(key1 = cameraSnapshotState) {
        if (cameraSnapshotState is CameraSnapshotState.Success) {
            showSnapshotOverlay = true
        }
    }

    // The key is the volume read during composition, so this reruns when a recomposition sees a
    // different value. At 0 the icon stays up indefinitely. Going from 0 to, say, 0.5 while the
    // icon is visible keeps it for 3000 ms and then hides it. Moving between two non-zero values
    // while hidden shows nothing. A further change during the delay restarts the effect and the
    // timer.
    LaunchedEffect(videoController.getVolume()) {
        if (videoController.getVolume() == 0f) {
            showVolume = true
        } else if (showVolume && videoController.getVolume() != 0f) {
            showVolume = true
            delay(3000)
            showVolume = false
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        LunaVideoPlayer(
            modifier = Modifier.fillMaxSize(),
            videoController = videoController
        )

        AnimatedVisibility(
            visible = showVolume,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            PelneTroIcon(
                modifier = Modifier.size(MainTheme.dimens.spacing48),
                icon = if (videoController.getVolume() == 0f) Icons.SPEAKER_SLASH else Icons.SPEAKER_ENABLED,
                tint = MainTheme.colors.contentInversePrimary
            )
        }

        if (showSnapshotOverlay) {
            // Remembering on the callback keeps the lambda stable. It hides the overlay locally
            // first, then reports the event as handled.
            SnapshotOverlay(remember(onCameraSnapshotEventProcessed) {
                {
                    showSnapshotOverlay = false
                    onCameraSnapshotEventProcessed()
                }
            })
        }
    }
}

@Composable
fun PlayAgainOverlay(
    modifier: Modifier = Modifier,
    videoController: LunaVideoController,
) {
    Box(
        modifier = modifier
            .background(gray400),
        contentAlignment = Alignment.Center
    ) {
        // Restarting rewinds to position 0 before playing, so the overlay's button replays the
        // whole clip.
        PelneTroDestructiveButton(
            modifier = Modifier
                .border(1.dp, Color.White, RoundedCornerShape(MainTheme.dimens.spacing8))
                .width(MainTheme.dimens.spacing160)
                .height(MainTheme.dimens.spacing48),
            text = stringResource(R.string.play_again),
            icons = Icons.SPIRAL_ARROW,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = gray400,
                contentColor = MainTheme.colors.contentInversePrimary
            ),
            onClick = {
                videoController.seekTo(0)
                videoController.play()
            }
        )
    }
}

@Composable
fun PlayPauseButton(
    modifier: Modifier = Modifier,
    videoController: LunaVideoController?
) {
    // The button shows whenever playback is paused or there is no controller. During playback it
    // shows only when the controller reports the controls as toggled visible.
    AnimatedVisibility(visible = videoController?.getToggleVideoControlsVisibility() == true || videoController == null || videoController.isPlaying().not(),
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // With a null controller, the icon is Play and a click does nothing, because the safe call
        // skips play().
        PelneTroRoundIconButton(
            icon = if (videoController?.isPlaying() == true) Icons.PAUSE else Icons.PLAY,
            filled = true,
            onClick = remember(videoController) {
                {
                    if (videoController?.isPlaying() == true) {
                        videoController.pause()
                    } else {
                        videoController?.play()
                    }
                }
            }
        )
    }
}

@Composable
fun TimelineSlider(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    isMuted: Boolean,
    controller: LunaVideoController?,
    seekEnabled: Boolean = true
) {
    // While dragging, the slider shows the thumb position instead of the player position, so the
    // two do not fight.
    var dragging by remember { mutableStateOf(false) }
    // Starts at 0 and keeps the last value whenever it is not refreshed from the player.
    var position by remember { mutableLongStateOf(0) }

    var duration: Long = 0

    // The position syncs from the player only during composition, while playing and not dragging.
    // When paused, it keeps its last value, such as a position just chosen by a drag.
    if (dragging.not() && controller?.isPlaying() == true) {
        position = controller.currentPositionMs
    }

    // A null controller yields a duration of 0.
    duration = controller?.getTotalDurationMs() ?: 0

    PelneTroVideoPlaybackTimelineSlider(
        modifier = modifier,
        durationMs = duration,
        positionMs = position,
        onValueChange = remember(seekEnabled) { { value: Long ->
            if (seekEnabled) {
                dragging = true
                position = value
            }
        } },
        onValueChangeFinished = remember(seekEnabled, controller) { {
            if (seekEnabled) {
                // Seeks to the dragged position on release, then clears dragging so later
                // recompositions follow the player again.
                controller?.seekTo(position)
                dragging = false
            }
        } },
        onVolumeIconClicked = remember(controller, seekEnabled) { {
            if (seekEnabled) {
                controller?.toggleMute()
            }
        } },
        muted = isMuted,
        mode = TimerDisplayMode.Elapsed
    )
}

internal fun openVideoGuide(context: Context) {
    // Opens the playback error guide in a web view; the portrait layout uses this as its help
    // action.
    launchWebView(
        context,
        Doorbell.CameraType.EagleIndoor, // Always points to EagleIndoor
        WebContentType.VideoPlaybackErrorGuide
    )
}
