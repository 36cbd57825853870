/*
 * Lets the view model's snapshot-state reset be passed as a no-argument callback, and
 * resetSnapshot and invoke do the same.
 */
package com.brabefen.luna.cameras.videoplayback.view

import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel

class ResetSnapshotReference(private val viewModel: CameraVideoPlaybackViewModel) : () -> Unit {
    fun resetSnapshot() {
        viewModel.resetCameraSnapshotState()
    }

    override fun invoke() {
        resetSnapshot()
    }
}
