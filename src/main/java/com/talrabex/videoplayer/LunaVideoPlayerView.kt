package com.talrabex.videoplayer

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerControlView
import org.slf4j.LoggerFactory

@OptIn(UnstableApi::class)
class LunaVideoPlayerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        private val logger = LoggerFactory.getLogger(LunaVideoPlayerView::class.java)

        /**
         * Returned by duration() while the player reports C.TIME_UNSET.
         */
        const val VIDEO_DURATION_UNKNOWN: Long = -1

        /**
         * Handle a single tap on the video player
         */
        private fun LunaVideoPlayerView.handleSingleTap() {
            // Always toggle the default video controls visibility
            toggleDefaultVideoControlsVisibility()

            // Allow any listeners to handle the single tap
            singleTapListener?.onSingleTap()
        }
    }

    /**
     * Only one tap listener is held; registering another replaces it.
     */
    private var singleTapListener: SingleTapListener? = null

    private lateinit var zoomTextureView: ZoomTextureView
    private var controlView: PlayerControlView? = null
    private val listeners: MutableList<VideoPlayerListener> = ArrayList()

    private var controlsEnabled = false

    /**
     * Extension renderers are allowed but ranked after built-in ones of the same type. Passing
     * true lets the player manage audio focus, and noisy-audio handling pauses playback when
     * output becomes noisy, such as headphones unplugged.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(
        context,
        DefaultRenderersFactory(context).setExtensionRendererMode(
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )
    )
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(),
            true
        )
        .setWakeMode(C.WAKE_MODE_NETWORK)
        .setHandleAudioBecomingNoisy(true)
        .build()

    val debugTextViewHelper = DebugTextViewHelper(exoPlayer)

    private val player get() = exoPlayer

    /**
     * Runs after exoPlayer is built, because initializers run in declaration order and both calls
     * register on the player.
     */
    init {
        setupViews()
        attachPlayerListeners()
    }

    /**
     * Add a lifecycle observer to the video player
     * @param lifecycleOwner The lifecycle owner
     */
    fun addLifeCycleObserver(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // After release the player cannot be used again, and this view never creates a new one.
        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)

            release()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

            // Playback is not resumed on start; callers must call play().
            pause()
        }
    }

    /**
     * Add a player listener
     * @param listener The video player listener
     */
    fun addPlayerListener(listener: VideoPlayerListener) {
        listeners.add(listener)
    }

    /**
     * Attach the player listeners. The player listeners can be added by the user when the player is
     * created. These listeners are added to the exoplayer instance so that we can handle the
     * events, and notify any listener that was added by the user.
     */
    private fun attachPlayerListeners() {
        // Events are fanned out to listeners in the order they were added. The list is iterated
        // directly, so adding a listener inside a callback would throw
        // ConcurrentModificationException.
        player.addListener(object : Player.Listener {
            override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
                for (listener in listeners) {
                    listener.onDeviceVolumeChanged(volume, muted)
                }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
                for (listener in listeners) {
                    listener.onIsLoadingChanged(isLoading)
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                logger.debug("onPlaybackStateChanged: {}", playbackState)

                // STATE_ENDED sends no buffering update, so buffering is only cleared on IDLE or
                // READY.
                when (playbackState) {
                    // Player is idle, nothing is happening
                    Player.STATE_IDLE, Player.STATE_READY -> {
                        // Update the listener state to notify that the buffering is done
                        for (listener in listeners) {
                            listener.onPlaybackBuffering(false)
                        }
                    }

                    // Player is buffering media. The player cannot play media while buffering.
                    Player.STATE_BUFFERING -> {
                        // Update the listener state to notify that buffering is in progress
                        for (listener in listeners) {
                            listener.onPlaybackBuffering(true)
                        }
                    }

                    // Player has finished playing
                    Player.STATE_ENDED -> {
                        // Update the listener state to notify that playback has ended
                        for (listener in listeners) {
                            listener.onPlaybackEnded()
                        }
                    }
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                for (listener in listeners) {
                    listener.onPlayerError(error)
                }
            }

            override fun onVolumeChanged(volume: Float) {
                for (listener in listeners) {
                    listener.onVolumeChanged(volume)
                }
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                for (listener in listeners) {
                    listener.onVideoSizeChanged(videoSize.width, videoSize.height)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Keeps the screen awake only while frames are actually advancing; pausing,
                // buffering or ending clears it.
                this@LunaVideoPlayerView.keepScreenOn = isPlaying

                for (listener in listeners) {
                    listener.onIsPlayingChanged(isPlaying)
                }
            }

            override fun onRenderedFirstFrame() {
                for (listener in listeners) {
                    listener.onRenderedFirstFrame()
                }
            }
        })
    }

    /**
     * Setup the view elements for the video player. This setup will use a [ZoomTextureView] to
     * manage the size of the video and the corresponding zoom features, and a [PlayerControlView]
     * to manage the playback of the player and the display of video controls.
     */
    private fun setupViews() {
        zoomTextureView = ZoomTextureView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            visibility = View.VISIBLE
        }

        controlView = PlayerControlView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Hidden until enableVideoControls(true) shows it and binds the player.
            visibility = View.GONE
        }

        addView(zoomTextureView)
        // Added last so it draws above the video.
        addView(controlView)

        zoomTextureView.registerOnSingleTapListener {
            handleSingleTap()
        }

        // This listener only resizes the texture view; the listeners from attachPlayerListeners
        // receive the same event separately.
        player.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // If the video size changes, we need to resize the video window to match the new
                // video size
                zoomTextureView.resizeWindow(videoSize.width.toFloat(), videoSize.height.toFloat(), true)
            }
        })

        // Attach the player to the zoom texture view
        player.setVideoTextureView(zoomTextureView)
    }

    /**
     * Get the video duration. It's [VIDEO_DURATION_UNKNOWN] if the duration is not available.
     * @return The video duration
     */
    fun duration(): Long = player.duration.takeUnless { i -> i == C.TIME_UNSET } ?: VIDEO_DURATION_UNKNOWN

    /**
     * Enable the default video controls
     * @param value Enable default controls
     */
    fun enableVideoControls(value: Boolean) {
        controlsEnabled = value

        if (controlsEnabled) {
            controlView?.apply {
                visibility = View.VISIBLE
                setPlayer(exoPlayer)

                // Controls hide themselves after 3000 ms without interaction.
                showTimeoutMs = 3000
            }
        } else {
            controlView?.apply {
                visibility = View.GONE
                // Unbinding stops the hidden controls from tracking the player.
                setPlayer(null)
            }
        }
    }

    /**
     * Get the current position of the video
     * @return The current position of the video
     */
    val currentPosition get() = player.currentPosition

    var volume
        get() = player.volume
        set(value) {
            player.volume = value
        }

    val isPlaying get() = player.isPlaying

    /**
     * Loads the video url into the player and prepares to start playback
     * @param videoUri URL of the video to be loaded
     */
    fun loadMedia(videoUri: Uri, headers: Map<String, String> = emptyMap()) {
        // The headers are sent with every HTTP request, covering the playlist and its segments.
        // Every URI is treated as HLS.
        val dataSourceFactory = DefaultHttpDataSource.Factory().apply {
            setDefaultRequestProperties(headers)
        }
        val mediaItem = MediaItem.fromUri(videoUri)
        val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        player.setMediaSource(hlsMediaSource)
        // Only starts loading; playback begins on play().
        player.prepare()
    }

    /**
     * Mute the audio
     */
    fun mute() {
        // Sets the player's own volume, not the device volume, and the previous level is not kept.
        volume = 0F
    }

    /**
     * Pause the video
     */
    fun pause() {
        player.pause()
    }

    /**
     * Prepare the player for playback and start playing the video
     */
    fun play() {
        // Preparing first lets play() recover after stop() or an error leaves the player idle.
        player.prepare()
        player.play()
    }

    /**
     * Register the single tap listener
     * Provides the ability to handle single tap events on the video player
     *
     * @param listener The single tap listener
     */
    fun registerSingleTapListener(listener: SingleTapListener) {
        singleTapListener = listener
    }

    /**
     * Release the player instance
     */
    fun release() {
        player.release()
    }

    /**
     * Restart the video seek to the start and attempt to continue playback
     */
    fun restart() {
        player.seekTo(0)
        player.play()
    }

    /**
     * Seek to a specific position (Milliseconds) in the video
     * @param positionMs The position to set the video to (In milliseconds)
     */
    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    /**
     * Stop the video player playback
     */
    fun stop() {
        player.stop()
    }

    /**
     * Toggle the visibility of the video controls if they are enabled
     */
    fun toggleDefaultVideoControlsVisibility() {
        // With controls disabled, taps never show them.
        if (!controlsEnabled) {
            logger.debug("toggleVideoControlsVisibility: Video controls are disabled, unable to toggle")

            // The controls are not enabled, so bail out
            return
        }

        controlView?.let { controls ->
            when (controls.isVisible) {
                true -> controls.hide()
                false -> controls.show()
            }
        }
    }

    /**
     * Take a snapshot of the video player output
     * @return The bitmap of the video player output
     */
    fun takeSnapshot(): Bitmap? {
        // Null when the texture view's surface is not yet available.
        return zoomTextureView.bitmap
    }
}
