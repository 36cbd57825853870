/*
 * Callback that, for a take-photo or choose-photo check, asks the matching permission launcher on
 * the activity to open its settings, without touching any dialog state.
 */
package com.brabefen.luna.ui.settings.user.userSettings

import com.brabefen.luna.ui.common.PermissionCheckingType

class PermissionSettingsLauncher(private val activity: UserSettingsActivity) : (PermissionCheckingType) -> Unit {

        override operator fun invoke(permissionCheckingType: PermissionCheckingType) {
            openPermissionSettings(permissionCheckingType)
        }

        private fun openPermissionSettings(permissionCheckingType: PermissionCheckingType) {
            // Any other check type opens nothing.
            if (permissionCheckingType is PermissionCheckingType.TakePhoto) {
                activity.cameraPermissionLauncher.launchSettings()

            } else if (permissionCheckingType is PermissionCheckingType.ChoosePhoto) {
                activity.photoPermissionResultLauncher.launchSettings()
            }
        }
}
