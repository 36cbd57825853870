package com.brabefen.luna.cameras.videoplayback.view

import android.content.pm.ActivityInfo
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.brabefen.luna.R
import com.brabefen.luna.cameras.components.CameraLoading
import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.talrabex.videoplayer.LunaVideoController
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Lays out the full-screen landscape player. An outer box fills the screen and centres an inner
 * box sized from the available height at 16:9. For example, a 480dp-tall screen gives an inner box
 * about 853dp wide. On a 1024dp-wide screen that leaves roughly 85dp of background on each side.
 * The inner box holds either the play-again overlay or the video with its menu and centre control,
 * and in both cases a bottom row with the timeline and the minimize button.
 */
@Composable
internal fun LandscapeView(
    modifier: Modifier = Modifier,
    onChangeOrientation: (Int) -> Unit,
    controller: LunaVideoController?,
    videoContainer: @Composable () -> Unit,
    onTakeSnapshot: () -> Unit,
    onDownloadVideo: () -> Unit,
    onDeleteVideoClip: () -> Unit,
    deleteVideoState: CameraDeleteVideoState,
    isBuffering: Boolean,
) {
    // The spinner modal is shown only while a delete is in progress. Any other delete state adds
    // nothing here.
    if (deleteVideoState is CameraDeleteVideoState.Progress) {
        PelneTroProgressSpinnerModal(stringResource(R.string.delete_video_in_progress))
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MainTheme.colors.contentPrimary),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.fillMaxHeight().aspectRatio(16 / 9f),
            contentAlignment = Alignment.Center
        ) {
            // Shared by the three-dots icon, the popup and each menu item. `remember` keeps it
            // across recompositions only, so it starts hidden whenever this composition is created
            // again.
            val menuVisible = remember {
                mutableStateOf(false)
            }
            // A null controller falls through to the video branch, so the container and menu still
            // show before a controller exists.
            if (controller != null && controller.isPlaybackEnded()) {
                PlayAgainOverlay(Modifier.fillMaxSize(), controller)
            } else {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    videoContainer()
                }

                // With `indication = null`, the tap shows no ripple. The remembered source keeps
                // the same instance across recompositions.
                val actionsInteractionSource = remember { MutableInteractionSource() }
                // `clickable` comes before `padding`, so the padded area around the icon is part
                // of the touch target.
                PelneTroIcon(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .clickable(
                            interactionSource = actionsInteractionSource,
                            indication = null,
                            onClick = { setVisible(menuVisible, true)
                            }
                        )
                        .padding(
                            horizontal = MainTheme.dimens.spacing12,
                            vertical = MainTheme.dimens.spacing40
                        ),
                    icon = Icons.THREE_DOTS_SLASH,
                    tint = MainTheme.colors.contentInversePrimary
                )
                // Visibility is read from the shared state, so writing it from the icon or the
                // popup recomposes this block and fades the menu in or out.
                AnimatedVisibility(
                    visible = isVisible(menuVisible),
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(MainTheme.dimens.spacing8),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // By the library defaults of `PopupProperties`, a back press or a tap outside
                    // calls `onDismissRequest`. That writes false back to the shared state so the
                    // fade-out runs.
                    Popup(onDismissRequest = { setVisible(menuVisible, false) }, properties = PopupProperties()) {
                        // Appended after each item's `clickable`, so the whole full-width padded
                        // row is tappable, not just the text.
                        val textModifier = Modifier.fillMaxWidth().padding(MainTheme.dimens.spacing16)
                        Column(modifier = Modifier.width(150.dp).background(Color.White)) {
                            // Each item runs its action first and then hides the menu, so the menu
                            // closes after any of the three choices.
                            PelneTroLabelMediumText(
                                modifier = Modifier
                                    .clickable(onClick = {
                                        onTakeSnapshot()
                                        setVisible(menuVisible, false)
                                    })
                                    .then(textModifier),
                                text = stringResource(R.string.snapshot)
                            )
                            PelneTroLabelMediumText(
                                modifier = Modifier
                                    .clickable(onClick = {
                                        onDownloadVideo()
                                        setVisible(menuVisible, false)
                                    })
                                    .then(textModifier),
                                text = stringResource(R.string.download)
                            )
                            PelneTroLabelMediumText(Modifier
                                .clickable(onClick = {
                                    onDeleteVideoClip()
                                    setVisible(menuVisible, false)
                                })
                                .then(textModifier), stringResource(R.string.delete))
                        }
                    }
                }
                // While buffering, the loading indicator takes the place of the play/pause button,
                // so only one of them is shown at a time.
                if (isBuffering) {
                    CameraLoading(Modifier, stringResource(R.string.video_buffering))
                } else {
                    PlayPauseButton(Modifier.wrapContentSize().align(Alignment.Center), controller)
                }
            }
            // Declared after the branch above, so it draws over whichever branch is shown and
            // stays pinned to the bottom of the 16:9 box.
            Row(
                modifier = Modifier
                    .padding(bottom = MainTheme.dimens.spacing40)
                    .padding(horizontal = MainTheme.dimens.spacing16)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The timeline is hidden only when a controller exists and its playback has ended.
                // A null controller still shows it.
                if (controller == null || !controller.isPlaybackEnded()) {
                    // With a null controller, the safe call yields null, and `null == 0f` is
                    // false, so the slider is told it is not muted. A volume of exactly 0f gives
                    // true, and 0.5f gives false.
                    val isMuted = controller?.getVolume() == 0f
                    // `weight(1f)` takes the width left after the icon, which, together with
                    // `Arrangement.End`, keeps the minimize button at the right edge.
                    TimelineSlider(
                        modifier = Modifier
                            .padding(start = 36.dp)
                            .weight(1f),
                        isMuted,
                        true,
                        controller
                    )
                }
                val interactionSource2 = remember { MutableInteractionSource() }
                // Minimize passes the portrait constant to the caller's callback. Whether the
                // orientation actually changes is up to that callback.
                PelneTroIcon(
                    modifier = Modifier
                        .clickable(
                            interactionSource = interactionSource2,
                            indication = null,
                            onClick = { onChangeOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) }
                        )
                        .padding(MainTheme.dimens.spacing8),
                    icon = Icons.MINIMIZE,
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Reading `.value` inside a composable subscribes that scope, so later writes trigger
 * recomposition.
 */
fun isVisible(visible: MutableState<Boolean>): Boolean {
    return visible.value
}

/**
 * Writing here is what the icon, popup dismissal and menu items use to toggle the menu.
 */
fun setVisible(visible: MutableState<Boolean>, value: Boolean) {
    visible.value = value
}


/**
 * The preview canvas is wider than it is tall, matching the landscape layout.
 */
@Preview(heightDp = 480, widthDp = 1024)
@Composable
fun LandscapeViewPreview() {
    MainTheme {
    }
}
