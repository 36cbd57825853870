/*
 * Relays player buffering, error and first-frame events to the view model, while other callbacks
 * keep DefaultVideoPlayerListener's behaviour.
 */
package com.brabefen.luna.cameras.videoplayback.view

import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.talrabex.videoplayer.DefaultVideoPlayerListener

class PlayerListener(private val viewModel: CameraVideoPlaybackViewModel) : DefaultVideoPlayerListener() {

    override fun onPlaybackBuffering(isBuffering: Boolean) {
        viewModel.onPlayerBuffering(isBuffering)
    }

    override fun onPlayerError(error: Exception) {
        // Buffering is reported as ended before the error is passed on.
        viewModel.onPlayerBuffering(false)
        viewModel.onVideoPlayerError(error)
    }

    override fun onRenderedFirstFrame() {
        viewModel.onPlayerFirstFrame()
    }
}
