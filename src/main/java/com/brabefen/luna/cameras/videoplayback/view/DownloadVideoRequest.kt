package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.google.accompanist.permissions.PermissionState

class DownloadVideoRequest(
    private val viewModel: CameraVideoPlaybackViewModel,
    private val permissionState: PermissionState,
    private val flagState: MutableState<Boolean>
) : () -> Unit {

    /**
     * Delegates to the top-level downloadVideo, passing the permission state and flag state along
     * with the view model.
     */
    fun downloadVideo() {
        downloadVideo(viewModel, permissionState, flagState)
    }

    override fun invoke() {
        downloadVideo()
    }
}
