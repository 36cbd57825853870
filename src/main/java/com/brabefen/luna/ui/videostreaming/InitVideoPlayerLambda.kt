/*
 * Function object that passes a TextureView to the view model's initVideoPlayer.
 */
package com.brabefen.luna.ui.videostreaming

import android.view.TextureView

internal class InitVideoPlayerLambda(private val viewModel: VideoStreamViewModel) : (TextureView) -> Unit {
    override fun invoke(it: TextureView) {
        viewModel.initVideoPlayer(it)
    }
}
