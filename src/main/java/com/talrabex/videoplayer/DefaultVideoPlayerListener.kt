package com.talrabex.videoplayer

/**
 * A VideoPlayerListener that ignores every report, for owners that override only the few they
 * need.
 */
open class DefaultVideoPlayerListener : VideoPlayerListener {
    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) = Unit

    override fun onIsLoadingChanged(isLoading: Boolean) = Unit

    override fun onPlaybackBuffering(isBuffering: Boolean) = Unit

    override fun onPlaybackEnded() = Unit

    override fun onPlayerError(error: Exception) = Unit

    override fun onVolumeChanged(volume: Float) = Unit

    override fun onVideoSizeChanged(width: Int, height: Int) = Unit

    override fun onIsPlayingChanged(isPlaying: Boolean) = Unit

    override fun onRenderedFirstFrame() = Unit
}
