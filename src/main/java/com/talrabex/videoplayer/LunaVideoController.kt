/*
 * Wraps a LunaVideoPlayerView and mirrors its state into Compose snapshot state, so UI code can
 * read position, duration, volume, playing, ended, controls visibility and debug text.
 * Construction registers a player listener, starts a 100 ms polling loop on a main-thread scope,
 * seeks to the initial position if it is nonzero, wires single taps and collects debug text.
 * Listener callbacks and polling write the private states through private setters, public getters
 * read them, and command methods forward to the player. release() cancels the scope, which ends
 * polling and collection, and coroutines launched on it afterwards do not run.
 */
package com.talrabex.videoplayer

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@Stable
class LunaVideoController(context: Context, private val initialPosition: Long) {

    companion object {
        const val PLAYER_POSITION = "position"
        const val PLAYER_VOLUME = "volume"

        // Flips the controls flag; while they are shown, hides them again after 3000 ms, as the
        // player's default controls do.
        private fun LunaVideoController.handleSingleTap() {
            setToggleVideoControlsVisibility(!getToggleVideoControlsVisibility())
            // The flag is read after the toggle, so a tap that hides the controls starts no timer.
            // A tap at 0 ms that shows them hides them at about 3000 ms.
            scope.launch {
                if (getToggleVideoControlsVisibility()) {
                    delay(3000)
                    setToggleVideoControlsVisibility(false)
                }
            }
        }
    }

    /**
     * Polling, flow collection and every state write run on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    internal val player = LunaVideoPlayerView(context)
    private val debugTextHelper = player.debugTextViewHelper
    /**
     * Holds only the most recently started polling loop.
     */
    private var pollingJob: Job? = null

    private val currentPositionState = mutableStateOf(0L)
    private val totalDurationState = mutableStateOf(0L)
    private val controlsVisibleState = mutableStateOf(false)
    private val playingState = mutableStateOf(false)
    /**
     * Seeded from the player's volume at construction. After that it changes only through
     * onVolumeChanged.
     */
    private val volumeState = mutableStateOf(player.volume)
    private val debugTextState = mutableStateOf("")
    private val playbackEndedState = mutableStateOf(false)

    init {
        registerPlayerListener()
        // Zero means start from the beginning, so no seek is issued.
        if (initialPosition != 0L) {
            seekTo(initialPosition)
        }
        registerTapListener()
        observeDebugText()
    }

    fun addListener(listener: VideoPlayerListener) {
        player.addPlayerListener(listener)
    }

    private fun observeDebugText() {
        scope.launch {
            // collectLatest drops an unfinished update when a newer text arrives, so the state
            // holds the latest text.
            debugTextHelper.debugText.collectLatest { debugText ->
                setDebugText(debugText)
            }
        }
    }

    /**
     * While enabled, duration and position are copied into state every 100 ms, about ten updates a
     * second. Disabling cancels the loop's job.
     */
    fun setPollingEnabled(enable: Boolean) {
        if (enable) {
            pollingJob = scope.launch {
                while (true) {
                    setTotalDurationMs(player.duration())
                    setCurrentPositionMs(player.currentPosition)
                    delay(100)
                }
            }
        } else {
            pollingJob?.cancel(CancellationException("Video playback has been stopped"))
        }
    }

    private fun registerPlayerListener() {
        setPollingEnabled(true)
        player.addPlayerListener(object : DefaultVideoPlayerListener() {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Resuming playback, for example after restart(), clears the ended flag.
                // isPlaybackEnded() is true only from the end of playback until the next play.
                if (isPlaying) {
                    setPlaybackEnded(false)
                }
                setPlaying(isPlaying)
            }

            override fun onVolumeChanged(volume: Float) {
                setVolume(volume)
            }

            override fun onPlaybackEnded() {
                setPlaybackEnded(true)
            }
        })
    }

    /**
     * Starts the helper, whose output reaches debugTextState through the flow collected in
     * observeDebugText.
     */
    fun dumpDebugText() {
        debugTextHelper.start()
    }

    fun loadMedia(uri: Uri, headers: Map<String, String> = emptyMap()) {
        player.loadMedia(uri, headers)
    }

    fun play() {
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun stop() {
        player.stop()
    }

    fun seekTo(position: Long) {
        player.seekTo(position)
    }

    fun setPlaybackVolume(volume: Float) {
        player.volume = volume
    }

    fun restart() {
        player.restart()
    }

    fun takeSnapshot(): Bitmap? {
        return player.takeSnapshot()
    }

    fun toggleMute() {
        // Only an exact 0f counts as muted. Unmuting always sets full volume, so 0.4 goes to mute
        // and then to 1, not back to 0.4.
        if (player.volume == 0f) {
            player.volume = 1f
        } else {
            player.mute()
        }
    }

    /**
     * The player is released first, and cancelling the scope last also stops the polling loop and
     * the debug text collection.
     */
    fun release() {
        player.release()
        debugTextHelper.stop()
        scope.cancel("Releasing player resources")
    }

    private fun setCurrentPositionMs(position: Long) {
        currentPositionState.value = position
    }

    private fun registerTapListener() {
        player.registerSingleTapListener { handleSingleTap() }
    }

    /**
     * Updated only by polling, so it can lag the player by up to 100 ms.
     */
    val currentPositionMs: Long get() {
        return currentPositionState.value
    }

    fun getDebugText(): String {
        return debugTextState.value
    }

    fun getToggleVideoControlsVisibility(): Boolean {
        return controlsVisibleState.value
    }

    fun getTotalDurationMs(): Long {
        return totalDurationState.value
    }

    fun getVolume(): Float {
        return volumeState.value
    }

    private fun setDebugText(text: String) {
        debugTextState.value = text
    }

    private fun setPlaybackEnded(ended: Boolean) {
        playbackEndedState.value = ended
    }

    fun isPlaybackEnded(): Boolean {
        return playbackEndedState.value
    }

    fun isPlaying(): Boolean {
        return playingState.value
    }

    private fun setPlaying(playing: Boolean) {
        playingState.value = playing
    }

    private fun setToggleVideoControlsVisibility(visible: Boolean) {
        controlsVisibleState.value = visible
    }

    /**
     * Toggles the player's own default controls, not controlsVisibleState, which
     * getToggleVideoControlsVisibility reads.
     */
    fun toggleVideoControlsVisibility() {
        player.toggleDefaultVideoControlsVisibility()
    }

    private fun setTotalDurationMs(duration: Long) {
        totalDurationState.value = duration
    }

    private fun setVolume(volume: Float) {
        volumeState.value = volume
    }

}
