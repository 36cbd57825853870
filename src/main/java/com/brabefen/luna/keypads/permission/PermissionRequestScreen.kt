package com.brabefen.luna.keypads.permission

import androidx.compose.runtime.Composable
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonInformationScreen
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun PermissionRequestScreen(
    permissionTextProvider: PermissionTextProvider,
    isPermanentlyDeclined: Boolean,
    serverUrl: String?,
    onButtonClick: (isPermanentlyDeclined: Boolean) -> Unit,
    onExitClick: () -> Unit
) {
    MainTheme {
        DynamicButtonInformationScreen(
            label = permissionTextProvider.getTitle(isPermanentlyDeclined),
            description = permissionTextProvider.getDescription(isPermanentlyDeclined),
            buttonText = permissionTextProvider.getButtonText(isPermanentlyDeclined),
            showButton = true,
            onCancelClick = onExitClick,
            onEnabledButtonClick = { onButtonClick(isPermanentlyDeclined) },
            serverUrl = serverUrl,
        )

        // System back closes the screen the same way as cancel.
        BackHandler {
            onExitClick()
        }
    }
}
