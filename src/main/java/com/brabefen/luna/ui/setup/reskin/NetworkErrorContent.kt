/*
 * Renders the setup flow's network-error screen with a Try again button and a back arrow. A retry
 * is signalled only by setting the shared MutableState flag to true, which the owner of that state
 * must observe. Going back calls navigateUp on the NavHostController.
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

class NetworkErrorContent(
    private val state: MutableState<Boolean>,
    private val navController: NavHostController,
) {

    @Composable
    fun renderNetworkError(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // Only the primary button is shown, so no secondary handler is passed, and the close
        // control is hidden.
        ErrorScreen(showBack = true, 
            modifier = Modifier.systemBarsPadding(),
            title = stringResource(R.string.add_comment_alert_no_text_title),
            message = stringResource(R.string.network_error_dialog_content_v3),
            primaryText = stringResource(R.string.try_again),
            showPrimary = true,
            showSecondary = false,
            showClose = false,
            onPrimaryClick = {
                state.value = true
            },
            onBackClick = {
                navController.navigateUp()
            },
        )

        // The block is empty, so a back action delivered here does nothing, and the back arrow is
        // the way out.
        BackHandler { }
    }
}
