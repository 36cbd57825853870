/*
 * Renders the setup flow's server-error screen with Try again, Get help and a back arrow. The
 * wiring matches the network-error screen except for the help button. A retry sets the shared
 * MutableState flag to true, back calls navigateUp, and a request for help is reported upward as
 * BarcodeScreenEvent.RequestGetHelp through onEvent.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorNavigation.BarcodeScreenEvent

/**
 * Nothing here sets the flag back to false, so resetting it is left to whoever owns the state.
 */
class ServerErrorContent(
    private val onEvent: (BarcodeScreenEvent) -> Unit,
    private val state: MutableState<Boolean>,
    private val navController: NavHostController,
){
    @Composable
    fun renderServerError(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        ErrorScreen(showBack = true, 
            modifier = Modifier.systemBarsPadding(),
            title = stringResource(R.string.add_comment_alert_no_text_title),
            message = stringResource(R.string.server_error_content),
            secondaryText = stringResource(R.string.get_help),
            primaryText = stringResource(R.string.try_again),
            showPrimary = true,
            showClose = false,
            showSecondary = true,
            onPrimaryClick = { state.value = true },
            onBackClick = { navController.navigateUp() },
            onSecondaryClick = { onEvent(BarcodeScreenEvent.RequestGetHelp) },
        )
        // The block is empty, so a back action delivered here does nothing, and the back arrow is
        // the way out.
        BackHandler { }
    }
}
