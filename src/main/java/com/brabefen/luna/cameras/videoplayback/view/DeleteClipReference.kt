/*
 * Lets the view model's clip deletion be passed as a no-argument callback, and deleteClip and
 * invoke do the same.
 */
package com.brabefen.luna.cameras.videoplayback.view

import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel

class DeleteClipReference(private val viewModel: CameraVideoPlaybackViewModel) : () -> Unit{
    fun deleteClip() {
        viewModel.deleteVideoClip()
    }

    override fun invoke() {
        deleteClip()
    }
}
