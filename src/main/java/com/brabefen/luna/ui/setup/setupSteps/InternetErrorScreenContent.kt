/*
 * Renders the setup step shown when an internet error occurs, passing the serial number and a
 * fixed localized message to the activity's shared error screen. The step's two actions either pop
 * the navigation back stack or set quitDialogShown, whose dialog the activity draws.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R

/**
 * quitDialogShown is only written here, never read, so changing it does not recompose this step.
 */
class InternetErrorScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val serialNumber: String,
    private val navController: NavHostController,
    private val quitDialogShown: MutableState<Boolean>,
) {

    @Composable
    fun renderContent(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // The message is one fixed resource, resolved during composition because stringResource is
        // composable.
        val errorMessage = stringResource(id = R.string.setup_entry_code_internet_error_message)
        // The primary action goes back one step by popping the back stack. The secondary one
        // raises the activity's quit confirmation dialog.
        activity.EntryCodeErrorScreen(
            serialNumber = serialNumber,
            errorMessage = errorMessage,
            primaryActionCallback = {
                navController.popBackStack()
            },
            secondaryActionCallback = {
                quitDialogShown.value = true
            }
        )
    }
}
