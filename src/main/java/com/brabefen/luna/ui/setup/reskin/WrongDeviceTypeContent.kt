/*
 * Shows a generic error screen for the wrong-device-type case, with localized title, message and
 * button labels and padding for the system bars. The toolbar back arrow sends
 * RequestToReturnToPreviousScreen to onEvent. The Quit button raises the shared dialogVisible
 * flag, the same flag that ManualEntryContent's quit action sets.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

internal class WrongDeviceTypeContent(
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit,
    private val dialogVisible: MutableState<Boolean>
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        ErrorScreen(showBack = true, showClose = false, 
            modifier = Modifier.systemBarsPadding(),
            title = stringResource(R.string.all_error),
            message = stringResource(R.string.universal_scanning_wrong_device_type_content),
            primaryText = stringResource(R.string.try_again),
            showSecondary = true,
            secondaryText = stringResource(R.string.quit),
            onBackClick = { onEvent(SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestToReturnToPreviousScreen) },
            onSecondaryClick = { SerialNumberCollectorNavigation.writeFlag(dialogVisible, true) }
        )
        // System back is swallowed on this screen
        BackHandler {}
    }
}
