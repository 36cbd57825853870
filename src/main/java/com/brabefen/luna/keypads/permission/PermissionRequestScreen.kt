/*
 * Renders the permission request screen inside MainTheme. The provider supplies the title,
 * description and button text for the current decline state. DynamicButtonDynamicBodyScreen lays
 * these out with a close icon and an image taken from serverUrl. The primary button hands the
 * decline flag back to the caller, and both the close icon and BackHandler route to onExitClick.
 */
package com.brabefen.luna.keypads.permission

import androidx.compose.runtime.Composable
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.brabefen.luna.ui.common.InfoContent
import com.brabefen.luna.ui.common.InfoMessageStyle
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
        // This is read before building the screen, so the bodyContent lambda only captures the
        // finished string.
        val description = permissionTextProvider.getDescription(isPermanentlyDeclined)
        DynamicButtonDynamicBodyScreen(
            title = permissionTextProvider.getTitle(isPermanentlyDeclined),
            primaryButtonText = permissionTextProvider.getButtonText(isPermanentlyDeclined),
            showCloseIcon = true,
            closeClick = onExitClick,
            primaryClick = { onButtonClick(isPermanentlyDeclined) },
            imageUrl = serverUrl,
            bodyContent = { InfoContent(InfoMessageStyle.PARAGRAPH, description, null, false) }
        )

        BackHandler {
            onExitClick()
        }
    }
}
