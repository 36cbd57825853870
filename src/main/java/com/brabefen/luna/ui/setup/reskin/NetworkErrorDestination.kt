/*
 * Shows the network-error step of the serial number flow as a full-screen ErrorScreen with a retry
 * label. The back button pops the nav controller one level. The tertiary action sets the shared
 * flag state to true through SerialNumberCollectorNavigation.writeFlag, which is the same flag the
 * other error destinations in this package write.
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

class NetworkErrorDestination(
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
            message = stringResource(R.string.network_error_dialog_content_v3),
            onBackClick = {
                navController.navigateUp()
            },
            onTertiaryClick = remember {
                {
                    // The lambda is wrapped in remember with no keys, so the first one is kept
                    // across recompositions. This is sound because flag is fixed for the life of
                    // the instance.
                    SerialNumberCollectorNavigation.writeFlag(flag, true)
                }
            },
            primaryText = stringResource(R.string.try_again),
            showBack = true,
            showClose = false,
            showTertiary = false
        )
        BackHandler(
            onBack = {}
        )
    }
}
