/*
 * Callbacks an owner of the video player implements in full, unless it extends
 * DefaultVideoPlayerListener.
 */
package com.talrabex.videoplayer

/**
 * What the video player reports to its owner.
 */
interface VideoPlayerListener {
    fun onDeviceVolumeChanged(volume: Int, muted: Boolean)

    fun onIsLoadingChanged(isLoading: Boolean)

    fun onPlaybackBuffering(isBuffering: Boolean)

    fun onPlaybackEnded()

    fun onPlayerError(error: Exception)

    /**
     * The player's own volume as a float, unlike the device's int level.
     */
    fun onVolumeChanged(volume: Float)

    fun onVideoSizeChanged(width: Int, height: Int)

    fun onIsPlayingChanged(isPlaying: Boolean)

    fun onRenderedFirstFrame()
}
