/*
 * Plays a remote video in a Compose screen through an ExoPlayer that is remembered for the
 * composition and released by the lifecycle onDestroy callback. The view model's uiState supplies
 * the video path and the loading, expired and error flags, and the player listener reports
 * buffering, end of playback and errors back to the view model. Taps on the video surface or on
 * the round play/pause buttons all go through handlePlayPauseClick, which toggles playback and
 * sets the icon shown in the centre. Two local states, isPlayEnded and videoStatusIcon, are shared
 * between the listener, the tap handler and the overlays drawn above the video.
 */
package com.brabefen.luna.ui.videostreaming

import android.net.Uri
import android.view.TextureView
import android.widget.RelativeLayout
import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.children
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.utils.getWindowWith
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.SpinnerCircle
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.ButtonType
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroRoundIconButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Tint for the camera icon shown on the expired-video panel.
 */
private val iconTint = Color(0xFFD5D5D5)

private val logger: Logger = LoggerFactory.getLogger("VideoOnlineScreen")

/**
 * The opt-in covers the media3 APIs marked unstable that the player setup here uses.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoOnlineScreen(
    onBack: () -> Unit = {},
    videoOnlineViewModel: VideoOnlineViewModel
) {
    val uiState by videoOnlineViewModel.uiState.collectAsStateWithLifecycle()
    // Set to true only by the listener on STATE_ENDED, and cleared on IDLE or READY, by the retry
    // button and by a tap that restarts playback; while true the retry button is shown.
    var isPlayEnded by remember { mutableStateOf(false) }
    // Chooses which round button, if any, is drawn over the video; NULL draws nothing.
    var videoStatusIcon by remember { mutableStateOf(VideoStatusIcon.NULL) }
    val scope = rememberCoroutineScope()

    val context = LocalContext.current

    // Built once per composition, so recompositions reuse the same player. Extension renderers are
    // allowed but sorted after the core ones. The true flag lets the player handle audio focus,
    // the network wake mode keeps the device and Wi-Fi awake while streaming, and playback pauses
    // when audio becomes noisy, for example when headphones are unplugged.
    val exoPlayer = remember {
        ExoPlayer.Builder(context, DefaultRenderersFactory(context).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON))
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(), true
            )
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .setHandleAudioBecomingNoisy(true)
            .build()
    }

    // Keyed on the remembered player, so the listener is attached once and not again on each
    // recomposition.
    LaunchedEffect(exoPlayer) {
        val playerListener = object : Player.Listener {
            // Loading changes are forwarded as well as state changes, but loading ahead while READY
            // does not count. BUFFERING and READY also set the status, so both callbacks can report it.
            override fun onIsLoadingChanged(isLoading: Boolean) {
                videoOnlineViewModel.videoStatus(isLoading && exoPlayer.playbackState != Player.STATE_READY)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                logger.debug("playbackState is $playbackState")
                // IDLE and READY both clear the ended flag and hide the spinner; ENDED leaves the
                // buffering status as it was and only swaps the centre icon for the retry button.
                when (playbackState) {
                    Player.STATE_IDLE, Player.STATE_READY -> {
                        isPlayEnded = false
                        videoOnlineViewModel.videoStatus(false)
                    }
                    Player.STATE_BUFFERING -> {
                        videoOnlineViewModel.videoStatus(true)
                    }
                    Player.STATE_ENDED -> {
                        videoStatusIcon = VideoStatusIcon.NULL
                        isPlayEnded = true
                    }
                }
            }

            // Playback failures go to the view model, which decides through uiState whether to
            // show the error panel.
            override fun onPlayerError(error: PlaybackException) {
                videoOnlineViewModel.playerError(error)
            }
        }
        exoPlayer.addListener(playerListener)
    }

    // Reruns only when the path string changes; an empty path is skipped, so nothing is prepared
    // before the view model supplies one. Setting a new item replaces the old one, and
    // playWhenReady starts playback as soon as the player reaches READY.
    LaunchedEffect(uiState.videoPath) {
        if (uiState.videoPath.isNotEmpty()) {
            val mediaItem = MediaItem.fromUri(Uri.parse(uiState.videoPath))
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    // Releasing here ends the player's use; any later call on exoPlayer after onDestroy would act
    // on a released player.
    DisposableEffectWithLifecycle(
        onDestroy = {
            exoPlayer.release()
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
            }
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(it)
            ) {
                // The factory runs once and builds a RelativeLayout holding a ZoomLayout that
                // holds the TextureView the player draws into; update then sizes and rotates those
                // views.
                AndroidView(
                    factory = {
                        val layout = RelativeLayout(it).apply {
                            // Lets the rotated child draw outside its own layout bounds instead of
                            // being cut off.
                            clipChildren = false
                            // The outer layout and the TextureView both forward taps to the same
                            // handler, so a tap on the video or on the area around it toggles
                            // playback.
                            setOnClickListener {
                                handlePlayPauseClick(
                                    exoPlayer,
                                    scope,
                                    uiState,
                                    { isPlayEnded },
                                    { isPlayEnded = it },
                                    { videoStatusIcon },
                                    { videoStatusIcon = it })
                            }
                        }

                        val zoomLayout = ZoomLayout(context)
                        layout.addView(zoomLayout)

                        val playerView = TextureView(context).apply {
                            // The handler receives the uiState value captured when the factory
                            // ran, together with lambdas that read and write the current state
                            // values.
                            setOnClickListener {
                                handlePlayPauseClick(
                                    exoPlayer,
                                    scope,
                                    uiState,
                                    { isPlayEnded },
                                    { isPlayEnded = it },
                                    { videoStatusIcon },
                                    { videoStatusIcon = it })
                            }
                        }
                        zoomLayout.addView(playerView)
                        exoPlayer.setVideoTextureView(playerView)
                        layout
                    },
                    update = { layout ->
                        val width = getWindowWith(context)
                        val height = (width * 16 / 9)
                        val layoutParams = layout.layoutParams
                        layoutParams.height = height
                        layoutParams.width = width
                        layout.layoutParams = layoutParams
                        layout.children.forEach { zoomLayout ->
                            if (zoomLayout is ZoomLayout) {
                                // Width and height are swapped before the 90 degree rotation, so
                                // the landscape frame fills the portrait box. With a window width
                                // of 1080 the outer layout is 1080 by 1920 (1080 * 16 / 9 in
                                // integer maths), the ZoomLayout is laid out as 1920 by 1080, and
                                // after rotating it covers a 1080 by 1920 area.
                                val playerLayoutParams = zoomLayout.layoutParams
                                playerLayoutParams.width = height
                                playerLayoutParams.height = width
                                zoomLayout.layoutParams = playerLayoutParams
                                zoomLayout.rotation = 90f
                                // The TextureView gets the same swapped size as its ZoomLayout
                                // parent, so the video surface matches the rotated container.
                                zoomLayout.children.forEach {
                                    if (it is TextureView) {
                                        val textureViewLayoutParams = it.layoutParams
                                        textureViewLayoutParams.width = height
                                        textureViewLayoutParams.height = width
                                        it.layoutParams = textureViewLayoutParams
                                    }
                                }
                            }
                        }
                    }, modifier = Modifier.fillMaxSize())

                // At most one of these panels is drawn, with loading first, then expired, then
                // error. Being declared after the AndroidView, each one covers the video.
                if (uiState.isLoading) {
                    SpinnerCircle(
                        modifier = Modifier
                            .align(Alignment.Center)
                    )
                } else if (uiState.videoExpired) {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .background(MainTheme.colors.background),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        PelneTroIcon(
                            modifier = Modifier
                                .size(MainTheme.dimens.spacing64),
                            icon = Icons.VIDEO_CAMERA_SLASH,
                            tint = iconTint
                        )
                        PelneTroParagraphSmallText(
                            text = stringResource(R.string.subscription_video_expire),
                            color = MainTheme.colors.contentSecondary,
                            textAlign = TextAlign.Center
                        )
                    }
                } else if (uiState.showError) {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .background(MainTheme.colors.backgroundSecondary),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        PelneTroParagraphSmallText(
                            text = stringResource(R.string.video_streaming_failed_to_connect)
                        )
                        // Retry is left to the view model, which is expected to update uiState and
                        // so the path or flags this screen reads.
                        PelneTroPrimaryButton(
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing16),
                            text = stringResource(R.string.all_try_again),
                            buttonType = ButtonType.MEDIUM,
                            onClick = videoOnlineViewModel::onRetry
                        )
                    }
                }
                // Drawn on top of the video and any panel when playback has ended; clearing the
                // flag first hides the button at once, before the view model reacts.
                if (isPlayEnded) {
                    RetryButton {
                        isPlayEnded = false
                        videoOnlineViewModel.onRetry()
                    }
                }
                // Declared last in the Box, so the play/pause button draws above everything else.
                Box(modifier = Modifier.align(Alignment.Center)) {
                    when(videoStatusIcon) {
                        // Each button sets the icon to NULL first and then lets the handler pick
                        // the next one. For example, tapping PAUSE while playing pauses the player
                        // and shows PLAY again.
                        VideoStatusIcon.PLAY -> {
                            PelneTroRoundIconButton(
                                modifier = Modifier
                                    .width(MainTheme.dimens.spacing64)
                                    .height(MainTheme.dimens.spacing64),
                                icon = Icons.PLAY,
                                enabled = true,
                                onClick = {
                                    videoStatusIcon = VideoStatusIcon.NULL
                                    handlePlayPauseClick(
                                        exoPlayer,
                                        scope,
                                        uiState,
                                        { isPlayEnded },
                                        { isPlayEnded = it },
                                        { videoStatusIcon },
                                        { videoStatusIcon = it })
                                }
                            )
                        }
                        VideoStatusIcon.PAUSE -> {
                            PelneTroRoundIconButton(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .width(MainTheme.dimens.spacing64)
                                    .height(MainTheme.dimens.spacing64),
                                icon = Icons.PAUSE,
                                enabled = true,
                                onClick = {
                                    videoStatusIcon = VideoStatusIcon.NULL
                                    handlePlayPauseClick(
                                        exoPlayer,
                                        scope,
                                        uiState,
                                        { isPlayEnded },
                                        { isPlayEnded = it },
                                        { videoStatusIcon },
                                        { videoStatusIcon = it })
                                }
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Handles every play/pause tap. It does nothing while uiState is loading, restarts from the
 * beginning after the end, and otherwise toggles play and pause and sets the matching centre icon.
 * The lambdas read and write the screen's remembered state, so the handler can update the screen
 * without returning a value.
 */
private fun handlePlayPauseClick(
    player: ExoPlayer,
    scope: CoroutineScope,
    videoOnlineState: VideoOnlineViewModel.VideoOnlineUiState,
    isPlayEnded: () -> Boolean,
    setPlayEnded: (Boolean) -> Unit,
    getVideoStatusIcon: () -> VideoStatusIcon,
    setVideoStatusIcon: (VideoStatusIcon) -> Unit
) {
    // Tapping during loading leaves both the player and the icon unchanged.
    if (videoOnlineState.isLoading) {
        return
    }

    // After the end, a tap restarts at position 0 instead of toggling; the icon stays NULL because
    // STATE_ENDED cleared it.
    if (isPlayEnded()) {
        setPlayEnded(false)
        player.seekTo(0)
        player.play()
        return
    }

    // A pause shows the PLAY icon and leaves it up until the next tap; a play shows PAUSE only
    // briefly.
    if (player.isPlaying) {
        player.pause()
        setVideoStatusIcon(VideoStatusIcon.PLAY)
    } else {
        player.play()
        setVideoStatusIcon(VideoStatusIcon.PAUSE)
        // Hide the pause icon after a short delay if playback is still running
        scope.launch {
            // Two seconds after a play tap the icon is cleared if the player is still playing; if
            // the user paused in the meantime, the PLAY icon set by that pause stays visible.
            delay(2000)
            if (player.isPlaying){
                setVideoStatusIcon(VideoStatusIcon.NULL)
            }
        }
    }
}
