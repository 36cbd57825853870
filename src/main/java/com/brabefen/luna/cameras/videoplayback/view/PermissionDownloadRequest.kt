/*
 * Bundles the view model, permission state and dialog flag state so a download can be requested
 * through requestVideoDownload as a no-argument callback.
 */
package com.brabefen.luna.cameras.videoplayback.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.cameras.videoplayback.CameraVideoPlaybackViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState

/**
 * The opt-in is needed because PermissionState belongs to the experimental Accompanist permissions
 * API.
 */
@OptIn(ExperimentalPermissionsApi::class)
class PermissionDownloadRequest(
    private val viewModel: CameraVideoPlaybackViewModel,
    private val permissionState: PermissionState,
    private val flagState: MutableState<Boolean>
) : () -> Unit {

    fun downloadVideoWithPermission() {
        requestVideoDownload(viewModel, permissionState, flagState)
    }

    override fun invoke() {
        downloadVideoWithPermission()
    }
}
