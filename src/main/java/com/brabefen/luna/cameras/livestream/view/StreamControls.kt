/*
 * Compose pieces of the live stream: the video surface with its connecting and error overlays, the
 * recording timer, the lock animation and the round control buttons in a landscape and a portrait
 * form. StreamContainer creates the TextureViewRenderer through AndroidView, hands it out once
 * through onSurfaceAvailable, and turns the screen model's snapshot flag into a bitmap for
 * onSnapshotAvailable. The landscape buttons all go through StreamControlButton and enable a tap
 * when either of two flags is true. The portrait grid items read their on state straight from
 * LiveStreamScreenModel and depend on the connection; some also need showControls.
 */
package com.brabefen.luna.cameras.livestream.view

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import com.brabefen.luna.R
import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.LiveStreamState
import com.brabefen.luna.cameras.livestream.ToggleButtonState
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.ui.animation.LottieLockView
import com.brabefen.luna.ui.animation.animationFinders.LockAndDoorStateAnimationFinder
import com.brabefen.luna.ui.main.doorbell.TextureViewRenderer
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The video surface of the stream with what stands in for it until frames arrive: a spinner
 * while connecting, waking up or reconnecting, and the error with a link to the help pages.
 * The renderer is handed out once, when it is created; a requested snapshot is taken from the
 * frame on screen.
 */
@Composable
fun StreamContainer(
    modifier: Modifier = Modifier,
    streamState: LiveStreamState,
    screenModel: LiveStreamScreenModel,
    onSnapshotAvailable: (Bitmap) -> Unit,
    onSurfaceAvailable: (TextureViewRenderer) -> Unit,
    onGetHelp: () -> Unit,
) {
    // Null until the AndroidView factory runs; keeping it in state lets the snapshot effect start
    // again once the view exists.
    var renderer by remember { mutableStateOf<TextureViewRenderer?>(null) }
    // Restarts when the snapshot flag changes or the renderer appears, so a request made before
    // the view exists is served once it is created. A flag that stays true does not fire a second
    // snapshot.
    LaunchedEffect(screenModel.isTakingSnapshot, renderer) {
        val view = renderer
        if (screenModel.isTakingSnapshot && view != null) {
            // With no bitmap available the callback is skipped, and nothing retries until one of
            // the keys changes.
            view.bitmap?.let(onSnapshotAvailable)
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The factory runs only when the view is created, and there is no update block, so
        // recompositions do not hand out the renderer again.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                TextureViewRenderer(context).also {
                    // Writing the state from inside the factory triggers a recomposition that
                    // restarts the snapshot effect above.
                    renderer = it
                    onSurfaceAvailable(it)
                }
            },
        )
        // Drawn after the video, so these overlays sit on top of it; states not matched here leave
        // the video uncovered.
        when (streamState) {
            LiveStreamState.Connecting,
            LiveStreamState.WakingUp,
            LiveStreamState.Reconnecting -> PelneTroProgressSpinner(
                text = stringResource(R.string.connecting_to_camera_progress_message),
            )
            is LiveStreamState.Error -> Column(
                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PelneTroParagraphMediumText(
                    text = stringResource(R.string.error_connecting_camera_title),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
                // An empty message hides the detail line and leaves just the title and the help
                // link.
                if (streamState.message.isNotEmpty()) {
                    PelneTroParagraphSmallText(
                        text = streamState.message,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    )
                }
                // The only clickable part of the error overlay; a tap runs onGetHelp.
                PelneTroParagraphSmallText(
                    modifier = Modifier
                        .padding(top = MainTheme.dimens.spacing8)
                        .clickable(onClick = onGetHelp),
                    text = stringResource(R.string.trouble_connecting),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
            }
            else -> Unit
        }
    }
}

/** Red dot with the recording time as minutes and seconds, e.g. 75 seconds show as 01:15. */
@Composable
fun RecordingIndicator(modifier: Modifier = Modifier, seconds: Int) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(MainTheme.dimens.spacing8)
                .background(MainTheme.colors.contentNegative, CircleShape)
        )
        // Minutes are not wrapped at an hour, and %02d pads but does not cut: 3725 seconds show as
        // 62:05.
        PelneTroLabelMediumText(
            modifier = Modifier.padding(start = MainTheme.dimens.spacing4),
            text = "%02d:%02d".format(seconds / 60, seconds % 60),
            color = Color.White,
        )
    }
}

/** Round button that unlatches the door, labelled below. */
@Composable
fun UnlatchButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Uses the dark look of the round button, the same look the landscape controls get when their
    // theme flag is set.
    PelneTroRoundIconButton(
        modifier = modifier,
        icon = Icons.PADLOCK_OPEN,
        dark = true,
        text = stringResource(R.string.unlatch),
        onClick = onClick,
    )
}

/** The lock of the doorbell as the lock animation, in white over the stream. */
@Composable
fun LockButtons(
    screenModel: LiveStreamScreenModel,
    onLockButtonClicked: () -> Unit,
    animationFinder: LockAndDoorStateAnimationFinder?,
) {
    // A tap only works when the screen model has a lock; the lock status may still be null, in
    // which case the view shows no state text.
    LockStateButton(
        onClick = onLockButtonClicked,
        spacing = MainTheme.dimens.spacing64,
        status = screenModel.lockStatus,
        color = Color.White,
        enabled = screenModel.lock != null,
        finder = animationFinder,
    )
}

/**
 * The lock animation for the lock's remote status, with the state written below it. The finder
 * is applied when the view is made; taps reach onClick only while enabled.
 */
@Composable
fun LockStateButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    spacing: Dp,
    status: RemoteLockStatus?,
    color: Color,
    enabled: Boolean,
    finder: LockAndDoorStateAnimationFinder?,
) {
    // Kept outside the AndroidView because it is filled in from the update block; while empty, the
    // text line is not composed.
    var stateText by remember { mutableStateOf("") }
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The factory runs once per view, so a finder passed later is never applied to an existing
        // view.
        AndroidView(
            modifier = Modifier.size(spacing),
            factory = { context ->
                LottieLockView(context, null).apply {
                    // With a null finder the view keeps whatever finder it was created with, and
                    // that finder is read below for the state text.
                    finder?.let { lockAndDoorStateAnimationFinder = it }
                }
            },
            update = { view ->
                view.setOnClickListener { if (enabled) onClick() }
                status?.let {
                    // A null status leaves the animation and the text as they were. Writing
                    // stateText here recomposes the Column so the text follows the animation.
                    view.setLockStatus(it.lockState)
                    view.setDoorState(it.doorState)
                    stateText = view.lockAndDoorStateAnimationFinder.getStateString(it.lockState, it.doorState, view.context)
                }
            },
        )
        if (stateText.isNotEmpty()) {
            PelneTroParagraphSmallText(text = stateText, color = color, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Round control of the stream. Taps go through while enabled or clickable; filled marks a
 * control that is on, dark the landscape look over the video.
 */
@Composable
private fun StreamControlButton(
    icon: Icons,
    filled: Boolean,
    clickable: Boolean,
    dark: Boolean,
    label: String? = null,
    onClick: () -> Unit,
) {
    // clickable becomes the design button's enabled; no label is given by the landscape buttons
    // below, so they show no text.
    PelneTroRoundIconButton(
        filled = filled,
        enabled = clickable,
        icon = icon,
        dark = dark,
        text = label,
        onClick = onClick,
    )
}

@Composable
fun SpeakerButton(enabled: Boolean, isAudioOn: Boolean, theme: Boolean, onClick: () -> Unit, enableSoundControl: Boolean) {
    // Either flag makes the button tappable: enabled false with enableSoundControl true still
    // accepts taps. The icon and fill follow isAudioOn only.
    StreamControlButton(
        icon = if (isAudioOn) Icons.SPEAKER_ENABLED else Icons.SPEAKER_SLASH,
        filled = isAudioOn,
        clickable = enabled || enableSoundControl,
        dark = theme,
        onClick = onClick,
    )
}

@Composable
fun MicrophoneButton(enabled: Boolean, isAudioOn: Boolean, theme: Boolean, isClickable: Boolean, onClick: () -> Unit) {
    // Same rule as the speaker: clickable when enabled or isClickable is true; the icon shows a
    // slashed microphone while audio is off.
    StreamControlButton(
        icon = if (isAudioOn) Icons.MIC else Icons.MIC_SLASH,
        filled = isAudioOn,
        clickable = enabled || isClickable,
        dark = theme,
        onClick = onClick,
    )
}

@Composable
fun RecordButton(enabled: Boolean, isRecording: Boolean, theme: Boolean, onClick: () -> Unit, isClickable: Boolean) {
    // Filled and showing the stop icon while recording; the tap rule is the same either-flag
    // check.
    StreamControlButton(
        icon = if (isRecording) Icons.STOP else Icons.VIDEO_CAMERA,
        filled = isRecording,
        clickable = enabled || isClickable,
        dark = theme,
        onClick = onClick,
    )
}

@Composable
fun SnapshotButton(enabled: Boolean, onClick: () -> Unit, theme: Boolean, isClickable: Boolean) {
    // Never filled, because a snapshot has no on state; the tap rule matches the other landscape
    // buttons.
    StreamControlButton(
        icon = Icons.CAMERA,
        filled = false,
        clickable = enabled || isClickable,
        dark = theme,
        onClick = onClick,
    )
}

@Composable
fun SpotlightButton(enabled: Boolean, isSpotlightOn: Boolean, theme: Boolean, onClick: () -> Unit, isClickable: Boolean) {
    StreamControlButton(
        icon = if (isSpotlightOn) Icons.FLASHLIGHT else Icons.FLASHLIGHT_SLASH,
        filled = isSpotlightOn,
        clickable = enabled || isClickable,
        dark = theme,
        onClick = onClick,
    )
}

/** Siren control; while the siren sounds, a ring fills up with its progress. */
@Composable
fun SirenButton(
    enabled: Boolean,
    isSirenOn: Boolean,
    onClick: () -> Unit,
    theme: Boolean,
    isClickable: Boolean,
    sirenProgress: Float,
) {
    // The Box centres the progress ring over the button, so the ring circles the icon.
    Box(contentAlignment = Alignment.Center) {
        StreamControlButton(
            icon = Icons.BELL,
            filled = isSirenOn,
            clickable = enabled || isClickable,
            dark = theme,
            onClick = onClick,
        )
        if (isSirenOn) {
            // The progress is clamped to 0..1: 1.4 draws a full ring and -0.2 an empty one.
            CircularProgressIndicator(
                progress = sirenProgress.coerceIn(0f, 1f),
                modifier = Modifier.size(MainTheme.dimens.spacing64),
                color = MainTheme.colors.contentNegative,
            )
        }
    }
}

/** Portrait grid item: incoming sound, usable while connected and the controls are shown. */
@Composable
fun ConnectedItem(
    screenModel: LiveStreamScreenModel,
    onToggleIncomingSound: () -> Unit,
    showControls: Boolean,
    isConnected: Boolean,
) {
    // Needs both a connection and showControls; recording and snapshot items below need only the
    // connection.
    StreamControlButton(
        icon = if (screenModel.enableIncomingSound) Icons.SPEAKER_ENABLED else Icons.SPEAKER_SLASH,
        filled = screenModel.enableIncomingSound,
        clickable = isConnected && showControls,
        dark = false,
        label = stringResource(R.string.label_sound),
        onClick = onToggleIncomingSound,
    )
}

/** Portrait grid item: outgoing sound (the microphone). */
@Composable
fun OutgoingSoundItem(
    screenModel: LiveStreamScreenModel,
    showControls: Boolean,
    isConnected: Boolean,
    onToggleOutgoingSound: () -> Unit,
) {
    // Same tap rule as the sound item; the label text comes from R.string.label_mute while the
    // icon follows enableOutgoingSound.
    StreamControlButton(
        icon = if (screenModel.enableOutgoingSound) Icons.MIC else Icons.MIC_SLASH,
        filled = screenModel.enableOutgoingSound,
        clickable = isConnected && showControls,
        dark = false,
        label = stringResource(R.string.label_mute),
        onClick = onToggleOutgoingSound,
    )
}

/** Portrait grid item: starts or stops recording a clip. */
@Composable
fun RecordingItem(screenModel: LiveStreamScreenModel, onToggleStreamRecording: () -> Unit, isConnected: Boolean) {
    // Tappable whenever connected, whatever showControls says.
    StreamControlButton(
        icon = if (screenModel.isRecording) Icons.STOP else Icons.VIDEO_CAMERA,
        filled = screenModel.isRecording,
        clickable = isConnected,
        dark = false,
        label = stringResource(R.string.video_recording),
        onClick = onToggleStreamRecording,
    )
}

/** Portrait grid item: takes a snapshot of the stream. */
@Composable
fun SnapshotItem(onTakeSnapshot: () -> Unit, isConnected: Boolean) {
    StreamControlButton(
        icon = Icons.CAMERA,
        filled = false,
        clickable = isConnected,
        dark = false,
        label = stringResource(R.string.snapshot),
        onClick = onTakeSnapshot,
    )
}

/** Portrait grid item: the spotlight of an outdoor camera. */
@Composable
fun SpotlightItem(screenModel: LiveStreamScreenModel, onToggleSpotlight: () -> Unit, isConnected: Boolean) {
    // Follows isSpotlightOn for icon and fill; only the connection decides whether it can be
    // tapped.
    StreamControlButton(
        icon = if (screenModel.isSpotlightOn) Icons.FLASHLIGHT else Icons.FLASHLIGHT_SLASH,
        filled = screenModel.isSpotlightOn,
        clickable = isConnected,
        dark = false,
        label = stringResource(R.string.spotlight),
        onClick = onToggleSpotlight,
    )
}

/** Portrait grid item: the siren; a disabled siren stays visible but cannot be used. */
@Composable
fun SirenItem(screenModel: LiveStreamScreenModel, isConnected: Boolean, onToggleSiren: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        // isClickable is false, so enabled alone decides taps. Connected with state DISABLED gives
        // no tap; connected with OFF gives a tap and no fill; ON fills it and shows the progress
        // ring.
        SirenButton(
            enabled = isConnected && screenModel.sirenButtonState != ToggleButtonState.DISABLED,
            isSirenOn = screenModel.sirenButtonState == ToggleButtonState.ON,
            onClick = onToggleSiren,
            theme = false,
            isClickable = false,
            sirenProgress = screenModel.sirenProgress,
        )
        // The label takes the full width of the column so it centres under the button.
        PelneTroLabelMediumText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.cameras_livestream_siren),
            textAlign = TextAlign.Center,
        )
    }
}
