/*
 * Takes a frame snapshot from the controller and gives the bitmap to the view model.
 */
package com.brabefen.luna.cameras.videoplayback.view

import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.talrabex.videoplayer.LunaVideoController

class SnapshotCaptureAction(
    private val controller: LunaVideoController,
    private val viewModel: CameraVideoPlaybackViewModel
) : () -> Unit {
    override fun invoke() {
        // Does nothing once playback has ended.
        if (!controller.isPlaybackEnded()) {
            val bitmap = controller.takeSnapshot()
            viewModel.onSnapshotAvailable(bitmap)
        }
    }
}
