/*
 * Shows a retry error screen whose message comes from the activity's networkErrorContent and whose
 * title and button text come from string resources. Try again passes the constructor's boolean
 * state and true to ScanStateHelper.setValue. Back pops the activity's nav controller, unlike
 * ErrorRegisterContent, which calls navigateToRegisterDevice.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

class ErrorRetryContent(
    private val activity: KeypadScannerActivity,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun AnimatedVisibilityScope.renderScreen(entry: NavBackStackEntry) {
        val error = stringResource(id = R.string.all_error)
        val errorMessage = activity.networkErrorContent(activity.setupResources())
        val tryAgain = stringResource(id = R.string.all_try_again)
        // The back lambda captures this local, so it uses the controller read during composition
        // rather than reading activity.navController again at click time.
        val navController = activity.navController
        // Only back and the primary button are visible; the remembered lambda keeps one retry
        // handler across recompositions.
        ErrorScreen(
            title = error,
            message = errorMessage,
            showBack = true,
            showClose = false,
            showTertiary = false,
            showSecondary = false,
            primaryText = tryAgain,
            onPrimaryClick = remember {
                { ScanStateHelper.setValue(state, true) }
            },
            onBackClick = {
                navController.popBackStack()
            }
        )
    }

}
