/*
 * Callback that, for a take-photo or choose-photo check, sets the matching dialog state on the
 * activity to NONE and then starts that source's permission launcher.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import com.brabefen.luna.ui.PermissionDialogState
import com.brabefen.luna.ui.common.PermissionCheckingType
import kotlinx.coroutines.flow.update

class PermissionRequestHandler(private val activity: UserSettingsActivity) : (PermissionCheckingType) -> Unit {
    override operator fun invoke(permissionCheckingType: PermissionCheckingType) {
        requestPermission(permissionCheckingType)
    }

    private fun requestPermission(permissionCheckingType: PermissionCheckingType) {
        if (permissionCheckingType is PermissionCheckingType.TakePhoto) {
            // The dialog state is reset before the launcher runs; any other check type leaves both
            // states and launchers untouched.
            activity.cameraPermissionState.update { PermissionDialogState.NONE }
            activity.cameraPermissionLauncher.launch()
        } else if (permissionCheckingType is PermissionCheckingType.ChoosePhoto) {
            activity.photoPermissionState.update { PermissionDialogState.NONE }
            activity.photoPermissionResultLauncher.launch()
        }
    }
}
