/*
 * Builds the outgoing-sound click handler, which reads the permission status at click time. If the
 * permission is granted, it toggles outgoing sound. If the permission is denied, it either
 * launches the permission request or raises the rationale flag.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel
import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus

@OptIn(ExperimentalPermissionsApi::class)
internal fun permissionCheckAction(
    permissionState: PermissionState,
    viewModel: CameraLiveStreamViewModel,
    screenModelState: State<LiveStreamScreenModel>,
    requestedFlag: MutableState<Boolean>,
    rationaleFlag: MutableState<Boolean>
): () -> Unit = {
    when (permissionState.status) {
        is PermissionStatus.Granted -> {
            toggleOutgoingSound(viewModel, screenModelState)
        }

        is PermissionStatus.Denied -> {
            // While requestedFlag reads false, the request is launched. Once it reads true,
            // rationaleFlag is stored as true instead.
            if (readFlag(requestedFlag).not()) {
                permissionState.launchPermissionRequest()
            } else {
                storeFlag(rationaleFlag, true)
            }
        }
    }
}
