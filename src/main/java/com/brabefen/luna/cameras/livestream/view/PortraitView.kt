/*
 * Lays out the portrait live-stream screen as one full-size column: a 16:9 video box, a centred
 * day label, a three-column grid of stream controls and, pushed to the bottom, lock and unlatch
 * buttons. PortraitView reads state from LiveStreamState and LiveStreamScreenModel and passes user
 * actions back out through its callback parameters, so it holds no state of its own beyond one
 * remembered interaction source. The overlays and the lock row appear only while the stream state
 * is Connected. LockAndLatchButtons places the buttons with ConstraintLayout, and the two previews
 * render CameraLiveStreamContent with sample models.
 */
package com.brabefen.luna.cameras.livestream.view

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.google.gson.JsonObject
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelSmall
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

@Composable
fun PortraitView(
    modifier: Modifier = Modifier,
    screenState: LiveStreamState,
    screenModel: LiveStreamScreenModel,
    finder: LockAndDoorStateAnimationFinder?,
    onToggleIncomingSound: () -> Unit,
    onLandscapeOrientation: () -> Unit,
    onToggleOutgoingSound: () -> Unit,
    onToggleStreamRecording: () -> Unit,
    onSnapshotAvailable: (Bitmap) -> Unit,
    onSurfaceAvailable: (TextureViewRenderer) -> Unit,
    onLockButtonClicked: () -> Unit,
    onUnlatchButtonClicked: () -> Unit,
    onTakeSnapshot: () -> Unit,
    showSiren: Boolean,
    showControls: Boolean = false,
    onToggleSpotlight: () -> Unit,
    onToggleSiren: () -> Unit,
    onGetHelp: () -> Unit
) {
    // Computed once and passed to the overlays and to every grid item, so they all use the same
    // connection check.
    val isConnected = screenState == LiveStreamState.Connected
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The caller's modifier applies only to this box around the stream, not to the whole
        // column, which always fills the available size.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The width fills the box and the height follows from the 16:9 ratio, so a 360dp width
            // gives a 202.5dp-high stream. Clipping keeps the video inside that area.
            StreamContainer(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clipToBounds()
                    .background(MainTheme.colors.contentPrimary),
                streamState = screenState,
                screenModel = screenModel,
                onSnapshotAvailable = onSnapshotAvailable,
                onSurfaceAvailable = onSurfaceAvailable,
                onGetHelp = onGetHelp,
            )
            if (isConnected) {
                // The live label sits 36dp below the top-left corner of the stream, over the
                // video.
                PelneTroLabelSmall(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(top = 36.dp)
                        .padding(start = MainTheme.dimens.spacing16),
                    label = stringResource(id = R.string.label_live)
                )
                // A padded strip along the bottom of the stream holds the recording indicator in
                // the centre and the expand icon at the right end, so the two never overlap.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = MainTheme.dimens.spacing20,
                            vertical = MainTheme.dimens.spacing12
                        )
                        .align(Alignment.BottomCenter)
                ) {
                    if (screenModel.isRecording) {
                        RecordingIndicator(
                            modifier = Modifier.align(Alignment.BottomCenter),
                            seconds = screenModel.recordingSeconds
                        )
                    }
                    // Remembered so the same source survives recomposition. Passing a null
                    // indication removes the click ripple from the expand icon.
                    val interactionSource = remember { MutableInteractionSource() }
                    PelneTroIcon(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    onLandscapeOrientation()
                                }
                            ),
                        icon = Icons.EXPAND,
                        tint = Color.White
                    )
                }
            }
        }

        PelneTroVerticalSpacer12()

        // Date().time is read on each recomposition, so the label shows the day at the last
        // recomposition and does not update on its own.
        PelneTroLabelMediumText(
            modifier = Modifier.fillMaxWidth(),
            text = formatDayLabel(Date().time),
            textAlign = TextAlign.Center
        )

        PelneTroVerticalSpacer24()

        // With fixed items, a 3-column grid of the four base controls gives one full row and a
        // second row with one item. When both optional items are added there are six, which fill
        // two rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = MainTheme.dimens.spacing32),
            verticalArrangement = Arrangement.spacedBy(
                MainTheme.dimens.spacing32
            ),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            item { ConnectedItem(screenModel, onToggleIncomingSound, showControls, isConnected) }
            item { OutgoingSoundItem(screenModel, showControls, isConnected, onToggleOutgoingSound) }
            item { RecordingItem(screenModel, onToggleStreamRecording, isConnected) }
            item { SnapshotItem(onTakeSnapshot, isConnected) }
            // The spotlight item depends on showSiren, while the siren item below depends only on
            // the model's siren button state, so either one can appear without the other.
            if (showSiren) {
                item { SpotlightItem(screenModel, onToggleSpotlight, isConnected) }
            }
            if (screenModel.sirenButtonState != ToggleButtonState.UNAVAILABLE) {
                item { SirenItem(screenModel, isConnected, onToggleSiren) }
            }
        }

        // The weight takes up all the height left over in the full-size column, which pushes the
        // lock buttons to the bottom edge.
        Spacer(Modifier.weight(1f))

        // All three conditions must hold: a connected lock flag, a Connected stream and a non-null
        // lock. The last one keeps the lock row hidden while lock data has not arrived.
        if (screenModel.hasConnectedLock && screenState == LiveStreamState.Connected && screenModel.lock != null) {
            val lockToShowLatchButton = screenModel.lock?.capabilities
            // Comparing with true turns a null anywhere in the capability chain into false. So
            // unlatch is offered only when the hardware allows it and the current state is
            // UNLOCKED.
            val showUnLatchButton =
                lockToShowLatchButton?.hostHardwareLockInfo?.unlatchEnabled == true &&
                        screenModel.lockStatus?.lockState == LockStatus.UNLOCKED
            LockAndLatchButtons(
                lockStatus = screenModel.lockStatus,
                showUnlatchButton = showUnLatchButton,
                onLockButtonClicked = onLockButtonClicked,
                onUnlatchButtonClicked = onUnlatchButtonClicked,
                animationFinder = finder
            )
        }
    }
}

/**
 * Centres the lock button in the full width and attaches the optional unlatch button to its right.
 * The spacing, enabled flag and colour are passed only to LockStateButton; UnlatchButton always
 * receives just its modifier and click handler.
 */
@Composable
fun LockAndLatchButtons(
    modifier: Modifier = Modifier,
    lockStatus: RemoteLockStatus?,
    showUnlatchButton: Boolean,
    onLockButtonClicked: () -> Unit,
    onUnlatchButtonClicked: () -> Unit,
    animationFinder: LockAndDoorStateAnimationFinder?,
    spacing: Dp = MainTheme.dimens.spacing64,
    enabled: Boolean = true,
    color: Color = MainTheme.colors.contentPrimary
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = MainTheme.dimens.spacing40)
    ) {
        // Both references are created every time, even when the unlatch button is not shown.
        val (lockButtonRef, unlatchButtonRef) = createRefs()
        LockStateButton(
            modifier = Modifier.constrainAs(lockButtonRef) {
                // Only horizontal centring is set, so showing or hiding the unlatch button never
                // moves the lock button.
                centerHorizontallyTo(parent)
            },
            onClick = onLockButtonClicked,
            spacing = spacing,
            status = lockStatus,
            color = color,
            enabled = enabled,
            finder = animationFinder
        )
        if (showUnlatchButton) {
            // The padding comes before constrainAs, so it sits inside the constrained bounds. This
            // leaves a spacing24 gap between the lock button's end and the unlatch icon.
            UnlatchButton(
                modifier = Modifier
                    .padding(
                        horizontal = MainTheme.dimens.spacing24,
                        vertical = MainTheme.dimens.spacing8
                    )
                    .constrainAs(unlatchButtonRef) {
                        start.linkTo(lockButtonRef.end)
                        // Linking both top and bottom to the lock button centres the unlatch
                        // button vertically on it.
                        top.linkTo(lockButtonRef.top)
                        bottom.linkTo(lockButtonRef.bottom)
                    },
                onClick = onUnlatchButtonClicked
            )
        }
    }
}

@Preview(widthDp = 360)
@Composable
fun ConnectedPreview() {
    // Starts from the default model with recording on, a connected lock and the siren set to OFF.
    // Because OFF is not UNAVAILABLE, the siren control is part of this sample.
    val model = LiveStreamScreenModel.default.copy(
        title = "Home Camera",
        isRecording = true,
        isPortrait = true,
        hasConnectedLock = true,
        lockStatus = RemoteLockStatus(
            "lockkid",
            JsonObject()
        ),
        sirenButtonState = ToggleButtonState.OFF
    )
    val state = SnackbarHostState()
    CameraLiveStreamContent(
        screenState = LiveStreamState.Connected,
        screenModel = model,
        onBackClicked = {},
        onToggleIncomingSound = {},
        snackbarHostState = state,
        onLandscapeOrientation = {},
        onToggleOutgoingSound = {},
        onToggleStreamRecording = {},
        onSnapshotAvailable = {},
        onSurfaceAvailable = {},
        onLockButtonClicked = {},
        onUnlatchButtonClicked = {},
        onTakeSnapshot = {},
        onPortraitOrientation = {},
        onRetry = {},
        showControls = true,
        onToggleSpotlight = {},
        onToggleSiren = {},
        onGetHelp = {}
    )
}

@Preview
@Composable
fun ErrorPreview() {
    // The Error state carries only a message. This preview uses the default siren and lock fields
    // and shows the non-connected rendering.
    val errorState = LiveStreamState.Error(
        message = "Error connecting"
    )
    val model = LiveStreamScreenModel.default.copy(
        title = "Home Camera",
        isRecording = true,
        isPortrait = true
    )
    val state = SnackbarHostState()
    CameraLiveStreamContent(
        screenState = errorState,
        screenModel = model,
        onBackClicked = {},
        onToggleIncomingSound = {},
        snackbarHostState = state,
        onLandscapeOrientation = {},
        onToggleOutgoingSound = {},
        onToggleStreamRecording = {},
        onSnapshotAvailable = {},
        onSurfaceAvailable = {},
        onLockButtonClicked = {},
        onUnlatchButtonClicked = {},
        onTakeSnapshot = {},
        onPortraitOrientation = {},
        onRetry = {},
        showControls = true,
        onToggleSpotlight = {},
        onToggleSiren = {},
        onGetHelp = {}
    )
}

fun formatDayLabel(timestamp: Long): String {
    // The pattern gives the full weekday, the short month and a two-digit day in the device locale
    // and time zone. For example, timestamp 0 in a UTC zone with an English locale gives
    // "Thursday, Jan 01". The formatter is built anew on each call.
    return DateTimeFormatter.ofPattern("EEEE, MMM dd", Locale.getDefault())
        .format(
            Instant.ofEpochMilli(timestamp)
                .atZone(ZoneId.systemDefault())
        )
}
