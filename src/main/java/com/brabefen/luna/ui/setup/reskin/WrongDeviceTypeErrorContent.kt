/*
 * Renders a full-screen wrong-device-type error with no back or close icons. Try again sets the
 * shared state flag to true, and the secondary action navigates up through controller. A
 * BackHandler with an empty body is installed after the screen.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

class WrongDeviceTypeErrorContent(
    private val state: MutableState<Boolean>,
    private val controller: NavHostController
) {
    @Composable
    fun Content(
        navigationScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The try-again lambda is remembered, so recompositions pass the same instance, while
        // NavigateUpAction is built anew on every composition.
        ErrorScreen(showBack = false, showClose = false, 
            modifier = Modifier.systemBarsPadding(),
            title = stringResource(R.string.all_error),
            message = stringResource(R.string.universal_scanning_wrong_device_type_content),
            showPrimary = true,
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = remember { { state.value = true } },
            onSecondaryClick = NavigateUpAction(controller)
        )

        // Setup back handler
        BackHandler {}
    }
}
