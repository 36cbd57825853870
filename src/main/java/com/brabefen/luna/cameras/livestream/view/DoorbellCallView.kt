/*
 * Draws a doorbell call screen: a full-size live stream, a title and video-scale toggle over its
 * top edge, and a bottom panel with hang-up, speaker and microphone buttons. When a lock is
 * present and the stream is connected, lock and unlatch controls are added. Every value shown
 * comes from LiveStreamState and LiveStreamScreenModel, and every tap is passed out through a
 * callback parameter. The only state the view keeps is a remembered lock animation finder. A
 * preview renders a connected model that has the lock flag set but no lock object.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.ui.main.doorbell.IVZoomTextureView
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.brabefen.luna.ui.main.house.lock.getAnimationFinderFor
import com.google.gson.JsonObject
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.gray100

@Composable
fun DoorbellCallView(
    modifier: Modifier = Modifier,
    screenState: LiveStreamState,
    screenModel: LiveStreamScreenModel,
    onToggleOutgoingSound: () -> Unit,
    onToggleIncomingSound: () -> Unit,
    onSurfaceAvailable: (TextureViewRenderer) -> Unit,
    onLockButtonClicked: () -> Unit,
    onUnlatchButtonClicked: () -> Unit,
    onHangupClicked: () -> Unit,
    onExpandToggleClicked: () -> Unit
) {

    // Only the Connected state counts as visible. In any other state the lock controls stay
    // hidden, even when the model reports a connected lock.
    val isStreamVisible = screenState == LiveStreamState.Connected

    // This translucent white is shared by the hang-up button, the scale toggle and the
    // switched-off sound toggles, so the video stays faintly visible behind them.
    val buttonBackdropColour = Color.White.copy(alpha = 0.16f)
    // Solid white is the background of a switched-on toggle and the icon tint of a switched-off
    // one, so the two states swap colours.
    val toggleButtonColor = Color.White

    // Keyed on screenModel.lock, so the finder is rebuilt only when the lock object changes. It is
    // null when there is no lock, and that null is passed on to LockAndLatchButtons.
    val lockStateGetter by remember(screenModel.lock) { derivedStateOf { screenModel.lock?.let { getAnimationFinderFor(it) } } }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The stream is emitted first so that later children are drawn over it. Both empty lambdas
        // fill positional parameters of StreamContainer; only onSurfaceAvailable is passed through
        // from the caller.
        StreamContainer(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .background(gray100),
            streamState = screenState,
            screenModel = screenModel,
            { },
            onSurfaceAvailable,
            { }
        )

        // The title and the toggle share one Box and are placed by alignment, so a long title
        // overlaps the toggle instead of pushing it aside.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MainTheme.dimens.spacing20,
                    vertical = MainTheme.dimens.spacing12
                )
                .align(Alignment.TopCenter)
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag("stream_title"),
                text = screenModel.title,
                color = Color.White,
                style = MainTheme.typography.labelLarge.copy(
                    shadow = Shadow(
                        color = Color.Black.copy(alpha = 0.5f),
                        blurRadius = 16f
                    )
                ),
            )
            // The icon shows the mode a tap would switch to, not the current one. With FIT the
            // icon is fill_frame; with NONE or FILL it is fit_frame.
            RoundColorButton(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .testTag("end"),
                size = MainTheme.dimens.spacing48,
                iconTint = toggleButtonColor,
                backgroundColor = buttonBackdropColour,
                iconRes = when (screenModel.videoScaleType) {
                    IVZoomTextureView.ScaleType.FIT -> R.drawable.fill_frame
                    IVZoomTextureView.ScaleType.NONE,
                    IVZoomTextureView.ScaleType.FILL -> R.drawable.fit_frame
                },
                onClick = onExpandToggleClicked
            )
        }
        // The panel is at least 320dp tall, so the gradient behind the buttons keeps its height
        // when the lock row is absent.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .defaultMinSize(
                    minHeight = 320.dp
                )
                .background(
                    buttonBackdropGradient
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val commonPadding = MainTheme.dimens.spacing24
            // The 64dp top padding pushes the buttons down into the denser part of the gradient.
            // SpaceBetween spreads the three buttons across the full width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = commonPadding,
                        end = commonPadding,
                        top = MainTheme.dimens.spacing64,
                        bottom = commonPadding
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The hang-up button always uses the negative content colour and never changes
                // with state.
                RoundColorButton(
                    label = stringResource(R.string.all_end),
                    backgroundColor = buttonBackdropColour,
                    iconRes = R.drawable.phone_decline,
                    onClick = onHangupClicked,
                    iconTint = MainTheme.colors.contentNegative
                )
                // The icon, background and tint are chosen together so they cannot mismatch.
                // Enabled gives a white background with a primary-coloured speaker icon; disabled
                // gives the translucent backdrop with a white slashed icon.
                val (buttonIcon, buttonBackground, contentColour) = if (screenModel.enableIncomingSound) {
                    Triple(
                        Icons.SPEAKER_ENABLED,
                        toggleButtonColor,
                        MainTheme.colors.contentPrimary
                    )
                } else {
                    Triple(
                        Icons.SPEAKER_SLASH,
                        buttonBackdropColour,
                        toggleButtonColor
                    )
                }
                RoundColorButton(
                    modifier = Modifier
                        .testTag("sound"),
                    iconTint = contentColour,
                    backgroundColor = buttonBackground,
                    label = stringResource(R.string.label_sound),
                    icon = buttonIcon,
                    onClick = { onToggleIncomingSound() }
                )
                // This uses the same on/off colour swap as the speaker toggle, but follows
                // enableOutgoingSound.
                val (micIcon, micBackground, micContentColour) = if (screenModel.enableOutgoingSound) {
                    Triple(Icons.MIC, toggleButtonColor, MainTheme.colors.contentPrimary)
                } else {
                    Triple(Icons.MIC_SLASH, buttonBackdropColour, toggleButtonColor)
                }
                RoundColorButton(
                    modifier = Modifier
                        .testTag("mute"),
                    backgroundColor = micBackground,
                    iconTint = micContentColour,
                    label = stringResource(R.string.label_mute),
                    icon = micIcon,
                    onClick = { onToggleOutgoingSound() },
                )
            }
            // Both checks must pass, and a null lock then skips the row as well. For example, a
            // connected lock while the stream is still connecting shows nothing.
            if (screenModel.hasConnectedLock && isStreamVisible) {
                screenModel.lock?.let {
                    // The comparison with true turns any null in the capabilities chain into
                    // false.
                    val lockSupportsUnlatch = it.capabilities?.hostHardwareLockInfo?.unlatchEnabled == true
                    // Unlatch appears only when the hardware supports it and the current status is
                    // UNLOCKED. A lock that supports unlatch but is locked, or has an unknown
                    // status, hides the button.
                    val unlatchEnabled = lockSupportsUnlatch && screenModel.lockStatus?.lockState == LockStatus.UNLOCKED
                    // The 92dp minimum keeps the row from collapsing while the status or animation
                    // finder is still null.
                    LockAndLatchButtons(
                        modifier = Modifier
                            .defaultMinSize(minHeight = 92.dp),
                        lockStatus = screenModel.lockStatus,
                        showUnlatchButton = unlatchEnabled,
                        onLockButtonClicked = onLockButtonClicked,
                        onUnlatchButtonClicked = onUnlatchButtonClicked,
                        animationFinder = lockStateGetter,
                        color = Color.White
                    )
                }
            }

        }
    }





}
@Preview
@Composable
fun DoorbellCallPreview() {
    // Because lock is null here, the preview skips the lock row even though hasConnectedLock is
    // true and the state is Connected.
    DoorbellCallView(
        screenState = LiveStreamState.Connected,
        screenModel = LiveStreamScreenModel.default.copy(
            title = "My doorbell",
            hasConnectedLock = true,
            lock = null,
            lockStatus = RemoteLockStatus("lockkid", JsonObject())
        ),
        onToggleOutgoingSound = { },
        onToggleIncomingSound = { },
        onSurfaceAvailable = { },
        onLockButtonClicked = { },
        onUnlatchButtonClicked = { },
        onHangupClicked = { },
        onExpandToggleClicked = { }
    )
}
