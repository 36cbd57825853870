/*
 * Draws the landscape live-stream screen as a 16:9 ConstraintLayout centred in a full-screen box,
 * with the video container filling it and controls placed on top of it. The controls are a live
 * label, a recording timer, lock and unlatch buttons and a bottom control bar. Whether the
 * controls show depends on a local flag that starts at overlayVisible and turns true once the
 * stream container reports its video surface. Most controls also need the stream to be Connected.
 * User actions go straight out through the callbacks, so the only state kept here is that flag.
 */
package com.brabefen.luna.cameras.livestream.view

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.pelnetro.design.composables.PelneTroLabelSmall
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun LandscapeView(
    modifier: Modifier = Modifier,
    streamState: LiveStreamState,
    screenModel: LiveStreamScreenModel,
    animationFinder: LockAndDoorStateAnimationFinder?,
    onToggleIncomingSound: () -> Unit,
    onPortraitOrientation: () -> Unit,
    onToggleOutgoingSound: () -> Unit,
    onToggleStreamRecording: () -> Unit,
    onSnapshotAvailable: (Bitmap) -> Unit,
    onSurfaceAvailable: (TextureViewRenderer) -> Unit,
    onLockButtonClicked: () -> Unit,
    onUnlatchButtonClicked: () -> Unit,
    onTakeSnapshot: () -> Unit,
    incomingSoundEnabled: Boolean,
    outgoingSoundEnabled: Boolean = false,
    onToggleSpotlight: () -> Unit,
    onToggleSiren: () -> Unit,
    onGetHelp: () -> Unit,
    overlayVisible: Boolean = false,
) {
    // remember reads overlayVisible only on first composition, so later changes to the parameter
    // are ignored. The flag is only ever set to true, so once the overlay appears it stays for as
    // long as this composable is in the composition.
    var overlayVisibleState by remember { mutableStateOf(overlayVisible) }
    // Only Connected counts. Every other stream state hides the live label, the lock buttons and
    // the bottom control bar.
    val isConnected = streamState == LiveStreamState.Connected

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = MainTheme.colors.contentPrimary),
        contentAlignment = Alignment.Center
    ) {
        // The width follows from the height: a height of 360dp gives a width of 640dp. On screens
        // wider than 16:9, the centred frame leaves bands of the background colour at the sides.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(16 / 9f),
        ) {

            val bottomHorizontalMargin = MainTheme.dimens.spacing40
            val spacing16 = MainTheme.dimens.spacing16
            val liveLabelTopBottomPadding = MainTheme.dimens.spacing48
            val liveLabelStartEndHorizontalPadding = MainTheme.dimens.spacing12

            // The references are created together so that each element can be positioned against
            // the others, such as the timer against the label and the lock buttons against the
            // snapshot bar.
            val (recordingIndicator, liveLabel, lockButtons, unlatchButton, snapshotButton) =
                createRefs()

            // Viewfinder Video
            StreamContainer(
                modifier = Modifier.fillMaxSize(),
                streamState = streamState,
                screenModel = screenModel,
                onSnapshotAvailable = onSnapshotAvailable,
                onSurfaceAvailable = remember(onSurfaceAvailable) {
                    { renderer: TextureViewRenderer ->
                        onSurfaceAvailable(renderer)
                        // Controls are shown once the video surface exists
                        overlayVisibleState = true
                    }
                },
                onGetHelp = onGetHelp,
            )

            // Live label
            if (isConnected) {
                // The label appears only while connected, and all its constraints take their
                // margins from the theme values read above.
                PelneTroLabelSmall(
                    label = stringResource(id = R.string.label_live),
                    modifier = Modifier.constrainAs(liveLabel) {
                        // Linking opposite sides with equal margins centres the label between
                        // them, both vertically and horizontally.
                        top.linkTo(parent.top, margin = liveLabelTopBottomPadding)
                        bottom.linkTo(parent.bottom, margin = liveLabelTopBottomPadding)
                        start.linkTo(parent.start, margin = liveLabelStartEndHorizontalPadding)
                        end.linkTo(parent.end, margin = liveLabelStartEndHorizontalPadding)
                    },
                )
            }

            // Recording time indicator
            if (screenModel.isRecording) {
                // The recording timer is composed only while screenModel.isRecording is true, and
                // it displays screenModel.recordingSeconds.
                val indicatorPadding = MainTheme.dimens.spacing20
                RecordingIndicator(
                    modifier = Modifier.constrainAs(recordingIndicator) {
                        // The timer sits a fixed distance below the top edge, and its left edge
                        // lines up with the left edge of the live label.
                        top.linkTo(parent.top, margin = indicatorPadding)
                        start.linkTo(liveLabel.start)
                    },
                    seconds = screenModel.recordingSeconds
                )
            }


            // Lock buttons
            val showLockButtons =
                overlayVisibleState && screenModel.hasConnectedLock && isConnected && screenModel.lock != null
            // The lock buttons sit on the right edge, centred vertically between the bottom of the
            // live label and the top of the bottom bar. They need all four conditions: overlay
            // shown, lock connected, stream connected and a lock object present.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(lockButtons) {
                    top.linkTo(liveLabel.bottom)
                    bottom.linkTo(snapshotButton.top)
                    end.linkTo(parent.end)
                },
                visible = showLockButtons,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                LockButtons(
                    screenModel = screenModel,
                    onLockButtonClicked = onLockButtonClicked,
                    animationFinder = animationFinder,
                )
            }

            // Unlatch Button
            val showUnlatchButton =
                showLockButtons && screenModel.lock?.capabilities?.hostHardwareLockInfo?.unlatchEnabled == true
                        && screenModel.lockStatus?.lockState == LockStatus.UNLOCKED
            // The unlatch button shows only when the lock buttons do, the lock reports
            // unlatchEnabled as true and the lock state is UNLOCKED. A null anywhere in the
            // capability chain gives false, so the button stays hidden.
            AnimatedVisibility(
                modifier = Modifier.constrainAs(unlatchButton) {
                    top.linkTo(liveLabel.bottom)
                    // The button sits on the left edge, and its bottom lines up with the bottom of
                    // the lock buttons.
                    bottom.linkTo(lockButtons.bottom)
                    start.linkTo(parent.start)
                },
                visible = showUnlatchButton,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                UnlatchButton(onClick = onUnlatchButtonClicked)
            }

            // Snapshot button
            AnimatedVisibility(
                modifier = Modifier.constrainAs(snapshotButton) {
                    // The side margins are twice the bottom margin, so the bar is inset from the
                    // left and right edges more than from the bottom.
                    bottom.linkTo(parent.bottom, margin = bottomHorizontalMargin)
                    start.linkTo(parent.start, margin = bottomHorizontalMargin * 2)
                    end.linkTo(parent.end, margin = bottomHorizontalMargin * 2)
                },
                visible = overlayVisibleState && isConnected,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // The arguments are passed by position, so their order must match the parameter
                // order of LandscapeControlsContent. The value it returns is then called with the
                // AnimatedVisibility content scope.
                LandscapeControlsContent(
                    showLockButtons,
                    screenModel,
                    onToggleIncomingSound,
                    outgoingSoundEnabled,
                    isConnected,
                    onToggleOutgoingSound,
                    onToggleStreamRecording,
                    onTakeSnapshot,
                    incomingSoundEnabled,
                    onToggleSpotlight,
                    onToggleSiren,
                    spacing16,
                    onPortraitOrientation
                )(this)
            }
        }

    }
}

@Preview(device = "spec:parent=pixel_3a,orientation=landscape")
@Composable
fun LandscapePreviewWithLock() {
    // The preview starts from the default model and turns on hasConnectedLock, with the siren
    // toggle disabled.
    val screenModel = LiveStreamScreenModel.default.copy(
        hasConnectedLock = true,
        sirenButtonState = ToggleButtonState.DISABLED,
    )
    // Passing overlayVisible = true makes the overlay visible from the start, without waiting for
    // onSurfaceAvailable.
    LandscapeView(
        streamState = LiveStreamState.Connected,
        screenModel = screenModel,
        animationFinder = null,
        onToggleIncomingSound = {},
        onPortraitOrientation = {},
        onToggleOutgoingSound = {},
        onToggleStreamRecording = {},
        onSnapshotAvailable = {},
        onSurfaceAvailable = {},
        onLockButtonClicked = {},
        onUnlatchButtonClicked = {},
        onTakeSnapshot = {},
        incomingSoundEnabled = true,
        onToggleSpotlight = {},
        onToggleSiren = {},
        onGetHelp = {},
        overlayVisible = true,
    )
}
