/*
 * Callback that puts a permission dialog state back to NONE for the photo source named by the
 * permission checking type, writing to the camera or photo state flow held by the activity.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import com.brabefen.luna.ui.PermissionDialogState
import com.brabefen.luna.ui.common.PermissionCheckingType
import kotlinx.coroutines.flow.update

class PermissionDialogReset(private val activity: UserSettingsActivity) : (PermissionCheckingType) -> Unit {
    override operator fun invoke(permissionCheckingType: PermissionCheckingType) {
        resetDialogState(permissionCheckingType)
    }

    private fun resetDialogState(permissionCheckingType: PermissionCheckingType) {
        if (permissionCheckingType is PermissionCheckingType.TakePhoto) {
            activity.cameraPermissionState.update {
                PermissionDialogState.NONE
            }
        } else if (permissionCheckingType is PermissionCheckingType.ChoosePhoto) {
            activity.photoPermissionState.update {
                PermissionDialogState.NONE
            }
        }
    }

}
