/*
 * Lays out the video stream screen inside a ConstraintLayout scope supplied by the caller, so the
 * scope must be set up before invoke runs. invoke first records the scope's helper hash, then
 * resets the scope and creates four references for the video area, top bar, duration indicator and
 * bottom bar. Flags in VideoStreamUiState pick the background, the overlay, whether the indicator
 * shows and whether the buttons are enabled. User actions go straight to the constructor
 * callbacks. After layout, the helper hash is compared with the recorded one to decide whether to
 * call onHelpersChanged.
 */
package com.brabefen.luna.ui.videostreaming

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.composables.button.ButtonType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Content of the video stream screen's ConstraintLayout: video view, top bar,
 * living indicator and the bottom control bar.
 */
class VideoStreamConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val state: VideoStreamUiState,
    private val context: Context,
    private val onVideoViewCreated: (videoView: Any?) -> Unit,
    private val onTryAgain: () -> Unit,
    private val onBackClick: () -> Unit,
    private val iconPainters: SnapshotStateMap<Icons, Painter>,
    private val onItemClick: (index: Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The hash is read before reset so it can be compared after this pass has declared its
        // constraints; a difference means the helper setup changed.
        val helperHashCode = scope.helpersHashCode
        // Clears the references and helpers left by the previous pass, so createRefs below starts
        // from a clean scope on every recomposition.
        scope.reset()
        with(scope) {
            // livingIndicatorRef is constrained only when the duration indicator is composed;
            // otherwise it stays unused.
            val (topBarRef, videoContentRef, livingIndicatorRef, bottomBarRef) = createRefs()
            Box(
                modifier = Modifier
                    .constrainAs(videoContentRef) {
                        // The video area's only vertical constraint is to the top of the bottom
                        // bar, so it sits directly above the controls.
                        bottom.linkTo(bottomBarRef.top)
                    }
                    .background(
                        if (state.isFirstLoad && (state.isLoading || state.isShowErrorView)) {
                            MainTheme.colors.backgroundSecondary
                        } else {
                            Color.White
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // factory receives the context and onVideoViewCreated, so the view is built and
                // reported when it is created. update runs RotatedTextureSizer on later
                // recompositions.
                AndroidView(
                    factory = TextureLayoutFactory(context, onVideoViewCreated),
                    modifier = Modifier.fillMaxSize(),
                    update = RotatedTextureSizer(context)
                )
                // Only one overlay shows, with loading first, then reconnecting, then the error.
                // Loading covers the video with an opaque background, while reconnecting places a
                // bare spinner over the still-visible video.
                if (state.isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MainTheme.colors.backgroundSecondary),
                        contentAlignment = Alignment.TopStart
                    ) {
                        SpinnerCircle(modifier = Modifier.align(Alignment.Center))
                    }
                } else if (state.isReconnecting) {
                    SpinnerCircle(modifier = Modifier.align(Alignment.Center))
                } else if (state.isShowErrorView) {
                    // The error panel fills the video area and offers a retry button wired to
                    // onTryAgain.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MainTheme.colors.backgroundSecondary),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        PelneTroParagraphSmallText(
                            stringId = R.string.video_streaming_failed_to_connect
                        )
                        PelneTroPrimaryButton(
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing16),
                            text = stringResource(id = R.string.all_try_again),
                            buttonType = ButtonType.MEDIUM,
                            onClick = onTryAgain
                        )
                    }
                }
            }

            // Declared after the video area, so it is drawn above it. The status bar padding keeps
            // the back button clear of the system bar.
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .constrainAs(topBarRef) {
                        top.linkTo(parent.top)
                    }
            ) {
                VideoStreamingTopBar(
                    iconDrawableRes = R.drawable.videostreaming_back,
                    title = stringResource(id = R.string.video_streaming_title),
                    backgroundColor = Color.Transparent,
                    onBackClick = onBackClick,
                )
            }

            // Hidden during loading and whenever timeLiving is negative. For example,
            // timeLiving=-1 shows nothing, while 0 shows the indicator.
            if (!state.isLoading && state.timeLiving >= 0) {
                Box(
                    modifier = Modifier.constrainAs(livingIndicatorRef) {
                        top.linkTo(topBarRef.bottom)
                    }
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        VideoStreamingLivingIndicator(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            timeString = formatDuration(state.timeLiving)
                        )
                        PelneTroVerticalSpacer8()
                        // The long-stream warning fades in and out with showUserLivingTooLong, and
                        // the duration indicator stays visible either way.
                        AnimatedVisibility(
                            visible = state.showUserLivingTooLong,
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        horizontal = MainTheme.dimens.spacing16,
                                        vertical = MainTheme.dimens.spacing4
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                PelneTroParagraphSmallText(text = "Your livestream has lasted longer than usual. Please consider ending your stream.")
                            }
                        }
                    }
                }
            }

            // The bar has a fixed height of LockViewWidth and is pinned to the parent's bottom.
            // The padding comes after constrainAs, so it insets the buttons inside the bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LockViewWidth)
                    .background(Color.White)
                    .constrainAs(bottomBarRef) {
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(
                        top = MainTheme.dimens.spacing20,
                        bottom = MainTheme.dimens.spacing32,
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Each item gets weight 1f, so three items each take a third of the row's width.
                state.items.forEachIndexed { index, item ->
                    Column(
                        modifier = Modifier.weight(1f).width(LockViewSize),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Items without an icon fall back to Icons.CLOCK, and the same icon is
                        // used to look up the painter.
                        val icon = item.icon ?: Icons.CLOCK
                        // Receives the shared iconPainters map along with the item.
                        val iconPainter = getPainter(
                            icon = icon,
                            item = item,
                            iconPainters = iconPainters
                        )
                        val isButtonActivated = item.isActivated
                        // Every button is disabled while loading, showing the error or
                        // reconnecting, regardless of the item's own state.
                        val isButtonEnabled = !state.isLoading && !state.isShowErrorView && !state.isReconnecting
                        // The label comes from the string resource when stringId is set, otherwise
                        // from item.string, otherwise it is empty.
                        val label = item.stringId?.let { stringResource(id = it) }
                            ?: item.string
                            ?: ""

                        // Remembered per onItemClick and index, so the button gets the same lambda
                        // across recompositions until either changes.
                        val onButtonClick = remember(onItemClick, index) {
                            { onItemClick.invoke(index) }
                        }
                        PelneTroRoundIconButton(
                            isActivated = isButtonActivated,
                            isEnabled = isButtonEnabled,
                            icon = icon,
                            iconPainter = iconPainter,
                            label = label,
                            onClick = onButtonClick
                        )
                    }
                }
            }
        }
        // Runs after all constraints in this pass are declared, so the comparison sees the final
        // helper hash.
        if (scope.helpersHashCode != helperHashCode) {
            onHelpersChanged()
        }
    }

}
