/*
 * Shows an error screen when checking for firmware updates fails, with a retry and a cancel
 * choice. When it enters composition it calls onDismiss with false once, and both system back and
 * cancel call onBack.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.ErrorScreen

internal class CheckingUpdatesErrorContent(
    val onDismiss: (fromAlarmScreen: Boolean) -> Unit,
    val onBack: () -> Unit,
    val navController: NavHostController
) {

    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The Unit key keeps this from firing again on recomposition.
        LaunchedEffect(Unit) {
            onDismiss(false)
        }
        BackHandler(onBack = onBack)

        ErrorScreen(
            title = stringResource(R.string.general_error_title),
            message = stringResource(R.string.ota_update_checking_updates_error_message),
            primaryText = stringResource(R.string.try_again),
            secondaryText = stringResource(R.string.cancel),
            onPrimaryClick = {
                navController.navigate("CHECKING_UPDATES") {
                    // popUpTo(0) clears the back stack before showing the checking route, so going
                    // back from the retried check does not return to this error screen.
                    popUpTo(0)
                }
            },
            onSecondaryClick = onBack,
            showBack = false,
            showClose = false,
            showSecondary = true,
            showTertiary = false
        )
    }
}
