/*
 * Polls the player and publishes a text summary. start runs one update at once, and that Runnable
 * reposts itself through a main-looper Handler while started is true. stop clears the flag and
 * removes the pending post.
 */
package com.talrabex.videoplayer

import android.os.Handler
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Describes the player's state (playback state, position, video format and decoder counters) in
 * [debugText], refreshed every second between [start] and [stop].
 */
@OptIn(UnstableApi::class)
class DebugTextViewHelper(private val player: ExoPlayer) {

    /**
     * Every refresh, and its reads of the player, run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val text = MutableStateFlow("")
    private var started = false

    val debugText: StateFlow<String> get() = text

    private val update = object : Runnable {
        override fun run() {
            text.value = describe()
            // Reposting depends on started, so once stop clears it no further update is queued.
            if (started) handler.postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    fun start() {
        // Without this check a second start would queue a second update chain.
        if (started) return
        started = true
        // The first summary is computed at once, before the one-second delay.
        update.run()
    }

    fun stop() {
        started = false
        // The last text stays in debugText after stopping.
        handler.removeCallbacks(update)
    }

    private fun describe(): String {
        val state = when (player.playbackState) {
            Player.STATE_BUFFERING -> "buffering"
            Player.STATE_ENDED -> "ended"
            Player.STATE_IDLE -> "idle"
            Player.STATE_READY -> "ready"
            else -> "unknown"
        }
        val format = player.videoFormat
        // Locale.US keeps the decimal point fixed: 1920x1080 at 29.97 fps and 4500000 bps prints
        // "1920x1080 @30.0fps 4500kbps".
        val video = if (format == null) "" else String.format(
            Locale.US, "\n%s %dx%d @%.1ffps %dkbps", format.sampleMimeType, format.width, format.height,
            format.frameRate, format.bitrate / 1000
        )
        val counters = player.videoDecoderCounters
        // Empty while the player reports no video decoder counters.
        val frames = if (counters == null) "" else String.format(
            Locale.US, "\nrendered:%d dropped:%d skipped:%d", counters.renderedOutputBufferCount,
            counters.droppedBufferCount, counters.skippedOutputBufferCount
        )
        // Positions are the player's millisecond values, followed by the optional video and frame
        // lines.
        return String.format(
            Locale.US, "playWhenReady:%s state:%s position:%dms buffered:%dms",
            player.playWhenReady, state, player.currentPosition, player.bufferedPosition
        ) + video + frames
    }

    private companion object {
        const val REFRESH_INTERVAL_MS = 1000L
    }
}
