package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

@OptIn(ExperimentalPermissionsApi::class)
class DownloadVideoRequest(
    private val viewModel: CameraVideoPlaybackViewModel,
    private val permissionState: PermissionState,
    private val flagState: MutableState<Boolean>
) : () -> Unit {

    /**
     * Delegates to the top-level requestVideoDownload, passing the permission state and flag state along
     * with the view model.
     */
    fun downloadVideo() {
        requestVideoDownload(viewModel, permissionState, flagState)
    }

    override fun invoke() {
        downloadVideo()
    }
}
