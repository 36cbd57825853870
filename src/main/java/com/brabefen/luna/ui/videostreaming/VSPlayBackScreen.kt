/*
 * Shows playback of a recorded video stream: a native TextureView sits inside a ZoomLayout inside
 * a RelativeLayout, hosted through AndroidView, with Compose overlays drawn on top according to
 * the view model's UI state. The view model receives the TextureView through initVideoPlayer when
 * the view is created, and every tap on the video or on the play and pause buttons goes to
 * clickVideo. The update block sizes the container as a portrait box whose height is 16/9 of its
 * width, then rotates the zoom layer by 90 degrees so the video fills that box sideways. Playback
 * is stopped when the lifecycle reaches stop, and RetryButton draws the dimmed replay overlay.
 */
package com.brabefen.luna.ui.videostreaming

import android.view.TextureView
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.children
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.utils.getWindowWith
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.ButtonProperty
import com.pelnetro.design.composables.button.ButtonType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.composables.button.getPrimaryColors
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.black50p

/**
 * Fill painted behind the replay button in RetryButton, under its border.
 */
val retryButtonBackground = Color(0xCC262626)
/**
 * Tint for the camera-slash icon in the out-of-video view.
 */
val recordLimitTint = Color(0xFFD5D5D5)
val retryIconEndPadding = 13.dp
val retryButtonBorderWidth = 1.dp

@Composable
fun VSPlayBackScreen(
    viewModel: VSPlayBackViewModel,
    onBack: () -> Unit = {},
) {
    // Collection pauses while the lifecycle is below started, and each new state recomposes and
    // picks the overlay again.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Only an onStop callback is passed, so playback is stopped when the screen is stopped and
    // nothing in this effect starts it again.
    DisposableEffectWithLifecycle(
        onStop = {
            viewModel.stopPlayBack()
        }
    )
    MainTheme {
        Scaffold(
            modifier = Modifier.safeDrawingPadding(),
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.video_streaming_log_detail),
                    navIcon = Icons.ARROW_LEFT.resId,
                    backgroundColor = Color.White,
                    onNavClick = onBack
                )
            },
        ) { contentPadding ->
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(contentPadding)) {
                // The factory runs once to build the view tree, and update runs after it to apply
                // the sizes.
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize(),
                    factory = { androidViewContext ->
                        RelativeLayout(androidViewContext).apply {
                            // The ZoomLayout is given the container's width and height swapped
                            // before it is rotated, so children are drawn outside the container
                            // bounds rather than clipped to them.
                            clipChildren = false

                            // The container and the TextureView both send taps to clickVideo, so a
                            // tap behaves the same whether or not it lands on the video surface.
                            setOnClickListener {
                                viewModel.clickVideo()
                            }

                            // Holds the TextureView as its only child here; this is the layer that
                            // update finds and rotates.
                            val zoomLayout = ZoomLayout(context)
                            addView(zoomLayout)
                            TextureView(context).apply {
                                setOnClickListener {
                                    viewModel.clickVideo()
                                }
                                zoomLayout.addView(this)
                                // The player is bound to this surface once, when the view is
                                // created, before update has set any sizes.
                                viewModel.initVideoPlayer(this)
                            }
                        }
                    },
                    update = { view ->
                        view.apply {
                            // Portrait 16:9 container; the zoom layer is rotated to show the video in landscape.
                            val params = layoutParams
                            // The width comes from getWindowWith, not from the space the Scaffold
                            // actually gives this Box.
                            val widthScreen = getWindowWith(context)
                            // Example: a width of 1080 gives 1080 * 16 / 9 = 1920; a width of 1000
                            // gives 1777.7, which toInt truncates to 1777.
                            val heightScreen: Int = (widthScreen * (16.0 / 9)).toInt()
                            params.height = heightScreen
                            params.width = widthScreen
                            layoutParams = params
                            // Finds the zoom layer by type rather than keeping a reference from
                            // the factory.
                            for (item in this.children) {
                                if (item is ZoomLayout) {
                                    val lp = item.layoutParams
                                    // With a 1080-wide window the zoom layer is laid out as 1920
                                    // by 1080, so after the quarter turn it spans the 1080 by 1920
                                    // container.
                                    lp.width = heightScreen
                                    lp.height = widthScreen
                                    item.layoutParams = lp
                                    // The rotation is about the view's pivot and changes only
                                    // drawing, not layout.
                                    item.rotation = 90f
                                    // The TextureView gets the same swapped size so it fills the
                                    // rotated layer exactly.
                                    item.children.forEach {
                                        if (it is TextureView) {
                                            val paramsTxt = it.layoutParams
                                            paramsTxt.width = heightScreen
                                            paramsTxt.height = widthScreen
                                            it.layoutParams = paramsTxt
                                        }
                                    }

                                }
                            }
                        }
                    }
                )
                // The first true flag wins, so if both isLoading and isShowErrorView are set, only
                // the spinner is shown; if no flag is set, the video shows with no overlay.
                when {
                    uiState.isLoading -> {
                        // This fills the whole area with a solid background, hiding the video
                        // while it loads.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MainTheme.colors.backgroundSecondary)
                        ) {
                            SpinnerCircle(modifier = Modifier.align(alignment = Alignment.Center))
                        }
                    }
                    // Replay and the error view below both call onRetryOrReplay.
                    uiState.isShowReplay -> RetryButton {
                        viewModel.onRetryOrReplay()
                    }
                    // This covers the video with a solid background, a failure message and a
                    // try-again button.
                    uiState.isShowErrorView -> {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MainTheme.colors.backgroundSecondary),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            PelneTroParagraphSmallText(text = stringResource(id = R.string.video_streaming_failed_to_connect))
                            PelneTroPrimaryButton(
                                modifier = Modifier.padding(top = MainTheme.dimens.spacing16),
                                text = stringResource(id = R.string.all_try_again),
                                buttonType = ButtonType.MEDIUM,
                            ) {
                                viewModel.onRetryOrReplay()
                            }
                        }
                    }
                    // The pause button is centered by its wrapping Box's alignment in the outer
                    // Box, and it calls clickVideo, just as a tap on the video does.
                    uiState.isShowPauseIcon -> {
                        Box(
                            modifier = Modifier.align(alignment = Alignment.Center)
                        ) {
                            PelneTroRoundIconButton(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .width(MainTheme.dimens.spacing64)
                                    .height(MainTheme.dimens.spacing64),
                                icon = Icons.PAUSE,
                                filled = true
                            ) {
                                viewModel.clickVideo()
                            }
                        }
                    }
                    // The play button goes through the same clickVideo path as the pause button
                    // and the video surface.
                    uiState.isShowPlayIcon -> {
                        Box(
                            modifier = Modifier.align(alignment = Alignment.Center)
                        ) {
                            PelneTroRoundIconButton(
                                modifier = Modifier
                                    .width(MainTheme.dimens.spacing64)
                                    .height(MainTheme.dimens.spacing64),
                                icon = Icons.PLAY,
                                filled = true
                            ) {
                                viewModel.clickVideo()
                            }
                        }
                    }
                    // This view uses the primary background rather than the secondary one, and it
                    // gives no retry action.
                    uiState.isShowOutOfVideo -> {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MainTheme.colors.background),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            PelneTroIcon(
                                modifier = Modifier.size(MainTheme.dimens.spacing64),
                                icon = Icons.VIDEO_CAMERA_SLASH,
                                tint = recordLimitTint
                            )
                            PelneTroParagraphSmallText(
                                text = stringResource(id = R.string.video_streaming_record_over_limit),
                                color = MainTheme.colors.contentSecondary,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a full-size overlay dimmed with black50p, with a centered Material Button holding a
 * spiral-arrow icon and a play-again label; onClick goes straight to the Button.
 */
@Composable
fun RetryButton(onClick: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(black50p)
    ) {
        // The medium button settings supply the minimum height, content padding, icon size and
        // text style used below.
        val buttonProperty = ButtonProperty(ButtonType.MEDIUM)
        // Elevation is null so no shadow is drawn, and the background modifier paints
        // retryButtonBackground in the same rounded shape as the Button's own shape and border.
        Button(
            onClick = onClick,
            modifier = Modifier
                .align(Alignment.Center)
                .requiredHeightIn(min = buttonProperty.minHeight)
                .background(retryButtonBackground, RoundedCornerShape(MainTheme.dimens.spacing8)),
            enabled = true,
            elevation = null,
            shape = RoundedCornerShape(MainTheme.dimens.spacing8),
            border = BorderStroke(retryButtonBorderWidth, MainTheme.colors.borderDivider),
            colors = getPrimaryColors(),
            contentPadding = buttonProperty.contentPadding,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon's end padding sets the gap between the icon and the label.
                PelneTroIcon(
                    modifier = Modifier
                        .padding(end = retryIconEndPadding)
                        .size(buttonProperty.iconSize),
                    icon = Icons.SPIRAL_ARROW,
                )
                // Ellipsis cuts off a label too long for the button instead of letting it wrap.
                Text(
                    text = stringResource(R.string.play_again),
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    style = buttonProperty.textStyle,
                )
            }
        }
    }
}
