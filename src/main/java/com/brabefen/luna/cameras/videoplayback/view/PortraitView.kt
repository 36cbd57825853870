/*
 * Builds the portrait playback screen for one camera video event. The screen has a 16:9 video area
 * whose content follows the event data state, a date line, a timeline slider, and snapshot,
 * download and delete buttons. A modal spinner and a confirm dialog can sit above the screen.
 * Deleting takes two steps: the delete button only sets a local dialog flag, confirming clears
 * that flag and calls onDeleteVideoClip, and the caller's deleteVideoState then shows the progress
 * spinner. The expand icon asks the caller to switch to sensor landscape, and formatDate turns the
 * epoch-millisecond timestamp into a day label.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.content.pm.ActivityInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.cameras.components.CameraError
import com.brabefen.luna.cameras.components.CameraLoading
import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.CameraVideoEventDataState
import com.talrabex.videoplayer.LunaVideoController
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import java.io.FileNotFoundException
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

@Composable
@JvmOverloads
fun PortraitView(
    modifier: Modifier = Modifier,
    onChangeOrientation: (Int) -> Unit,
    controller: LunaVideoController?,
    cameraEventDataState: CameraVideoEventDataState,
    videoContainer: @Composable () -> Unit,
    onDownloadVideo: () -> Unit,
    onTakeSnapshot: () -> Unit,
    onGetHelp: () -> Unit,
    timestamp: Long,
    deleteVideoState: CameraDeleteVideoState,
    onDeleteVideoClip: () -> Unit,
) {
    // The spinner does not depend on the dialog or the layout below it and stays for as long as
    // the caller reports Progress.
    if (deleteVideoState is CameraDeleteVideoState.Progress) {
        PelneTroProgressSpinnerModal(
            text = stringResource(id = R.string.delete_video_in_progress)
        )
    }

    // remember, not rememberSaveable, keeps the flag across recompositions, so it resets to hidden
    // if this composition is recreated.
    var isDialogVisible by remember { mutableStateOf(false) }

    if (isDialogVisible) {
        // A dismiss request only hides the dialog. The confirm action hides it before calling
        // onDeleteVideoClip, so the dialog is already gone when the caller's Progress state brings
        // up the spinner.
        PelneTroAlertDialog(
            title = stringResource(id = R.string.delete_video_question_mark),
            text = stringResource(id = R.string.delete_video_instructions),
            rightButtonText = stringResource(id = R.string.all_delete),
            leftButtonText = stringResource(id = R.string.all_cancel),
            onDismissRequest = {
                isDialogVisible = false
            },
            rightButtonAction = {
                isDialogVisible = false
                onDeleteVideoClip()
            }
        )
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 1.7777778 is 16 divided by 9, so height is width divided by that ratio; a 360dp-wide
        // screen gives about 202.5dp. Every branch below shares this modifier, so the area keeps
        // one size across error, loading and playback.
        val videoBackgroundModifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.7777778f) // The video should occupy all device width and use only needed height
            .background(color = MainTheme.colors.contentPrimary)

        Box(contentAlignment = Alignment.Center) {
            when {
                cameraEventDataState is CameraVideoEventDataState.Error -> {
                    // A FileNotFoundException cause is shown as a deleted video, with the delete
                    // icon and no help. Any other cause is shown as unavailable, with help routed
                    // to onGetHelp.
                    when (cameraEventDataState.cause) {
                        is FileNotFoundException -> {
                            CameraError(
                                modifier = videoBackgroundModifier,
                                message = stringResource(R.string.label_video_deleted),
                                showHelp = false,
                                overlay = false,
                                icon = Icons.DELETE
                            )
                        }
                        else -> {
                            CameraError(
                                modifier = videoBackgroundModifier,
                                message = stringResource(R.string.label_video_unavailable),
                                onHelpClick = onGetHelp,
                                overlay = false
                            )
                        }
                    }
                }

                // Loading and WaitingForUpload are compared by equality and both show the loading
                // view; only WaitingForUpload adds the processing label.
                cameraEventDataState == CameraVideoEventDataState.Loading -> {
                    CameraLoading(videoBackgroundModifier)
                }

                cameraEventDataState == CameraVideoEventDataState.WaitingForUpload -> {
                    CameraLoading(videoBackgroundModifier, stringResource(id = R.string.video_processing))
                }

                cameraEventDataState is CameraVideoEventDataState.VideoEventData -> {
                    // Comparing with true treats a null controller as not ended. When the
                    // controller reports the end, the replay overlay takes the place of the video
                    // container, and it can only be reached with a non-null controller.
                    if (controller?.isPlaybackEnded() == true) {
                        PlayAgainOverlay(videoController = controller, modifier = videoBackgroundModifier)
                    } else {
                        Box(
                            modifier = videoBackgroundModifier,
                            contentAlignment = Alignment.TopStart
                        ) {
                            videoContainer()
                        }
                        // While the state reports buffering, the spinner takes the place of
                        // play/pause, centered in the outer Box.
                        if (cameraEventDataState.buffering) {
                            CameraLoading(modifier = Modifier, label = stringResource(id = R.string.video_buffering))
                        } else {
                            PlayPauseButton(modifier = Modifier.wrapContentSize().align(Alignment.Center), videoController = controller)
                        }
                    }

                    // With indication set to null, this source gives the expand icon a tap target
                    // with no ripple.
                    val interactionSource = remember { MutableInteractionSource() }

                    // Padding comes before and after clickable: the outer 8dp keeps the icon off
                    // the corner, and the inner 8dp grows the touch area around it. The icon
                    // appears only once video data exists.
                    PelneTroIcon(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(MainTheme.dimens.spacing8)
                            .clickable(
                                indication = null,
                                interactionSource = interactionSource,
                                onClick = {
                                    onChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                                }
                            )
                            .padding(MainTheme.dimens.spacing8),
                        icon = Icons.EXPAND,
                        tint = Color.White
                    )
                }
            }
        }

        PelneTroVerticalSpacer12()

        // The date comes from the timestamp parameter and not from the event state, so it shows
        // even during errors or loading.
        PelneTroLabelMediumText(
            text = formatDate(timestamp),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )

        PelneTroVerticalSpacer24()

        // isMuted is true only for a volume of exactly 0f. With a null controller the comparison
        // is false, so the slider shows unmuted.
        TimelineSlider(
            modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            isMuted = controller?.getVolume() == 0f,
            controller = controller,
            enabled = cameraEventDataState is CameraVideoEventDataState.VideoEventData
        )

        // The weights 2 and 1 split the leftover height two to one around the buttons; 300dp left
        // over gives 200dp above and 100dp below.
        Spacer(modifier = Modifier.weight(2f))

        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(44.dp)
        ) {
            // All three buttons are enabled only when video data is present. Delete does not
            // delete here; it only opens the confirm dialog.
            PelneTroRoundIconButton(
                icon = Icons.CAMERA,
                text = stringResource(R.string.snapshot),
                enabled = cameraEventDataState is CameraVideoEventDataState.VideoEventData,
                onClick = onTakeSnapshot
            )

            PelneTroRoundIconButton(
                icon = Icons.ARROW_DOWNLOAD,
                text = stringResource(R.string.download),
                enabled = cameraEventDataState is CameraVideoEventDataState.VideoEventData,
                onClick = onDownloadVideo
            )

            PelneTroRoundIconButton(
                icon = Icons.DELETE,
                text = stringResource(R.string.delete),
                enabled = cameraEventDataState is CameraVideoEventDataState.VideoEventData,
                onClick = {
                    isDialogVisible = true
                }
            )
        }

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Preview
@Composable
fun PortraitViewPreview() {
    // The preview renders only the theme wrapper, with no screen content inside it.
    MainTheme {

    }
}

/**
 * Builds a new formatter on every call.
 */
fun formatDate(timestamp: Long): String {
    val instant = Instant.ofEpochMilli(timestamp)
    // The instant is turned into a date in the device's default time zone, so the same timestamp
    // can land on a different day on devices set to different zones.
    val zonedDateTime = instant.atZone(ZoneId.systemDefault())
    // The pattern gives the full weekday name, the abbreviated month and a two-digit day, with no
    // year or time. Names follow the default locale.
    val formatter = DateTimeFormatter.ofPattern("EEEE, MMM dd", Locale.getDefault())
    val formattedDate = formatter.format(zonedDateTime)
    return formattedDate
}
