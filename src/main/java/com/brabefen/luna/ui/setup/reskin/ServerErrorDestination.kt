/*
 * Shows the server-error step of the serial number flow as an ErrorScreen with back, primary and
 * tertiary actions. Back pops one level, and the tertiary 'get help' action sets the shared flag
 * to true. The primary action passes HelpFindSerialNumber to onEvent through
 * dispatchManualEntryEventLater instead of calling onEvent directly.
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

class ServerErrorDestination(
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit,
    private val flag: MutableState<Boolean>,
    private val navController: NavHostController
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {

        ErrorScreen(
            modifier = Modifier.systemBarsPadding(),
            title = stringResource(R.string.add_comment_alert_no_text_title),
            message = stringResource(R.string.server_error_content),
            onTertiaryClick = remember {
                {
                    SerialNumberCollectorNavigation.writeFlag(flag, true)
                }
            },
            onBackClick = {
                navController.navigateUp()
            },
            onPrimaryClick = remember(onEvent) {
                {
                    // The lambda is remembered with onEvent as its key, so a new callback given to
                    // this destination replaces it. Without the key, the first onEvent captured
                    // would keep being called.
                    SerialNumberCollectorNavigation.dispatchManualEntryEventLater(
                        onEvent,
                        SerialNumberCollectorNavigation.ManualEntryScreenEvent.HelpFindSerialNumber
                    )
                }
            },
            tertiaryText = stringResource(R.string.get_help),
            primaryText = stringResource(R.string.try_again),
            showBack = true,
            showClose = false,
            showTertiary = true
        )
        // The on-screen back action goes through onBackClick, while this handler's onBack is an
        // empty lambda.
        BackHandler(
            onBack = {}
        )
    }
}
