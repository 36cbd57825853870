package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R

class UnknownErrorScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val title: String,
    private val navController: NavHostController,
    private val retryFlag: MutableState<Boolean>,
) {

    @Composable
    fun renderContent(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // stringResource can only be called during composition, so the message is resolved here
        // rather than in the constructor.
        val errorMessage = stringResource(id = R.string.setup_entry_code_unknown_error_message)
        // onRetry pops back to the previous step. forceRetry only sets retryFlag and leaves the
        // response to whatever observes it.
        activity.entryCodeErrorScreen(
            title = title,
            message = errorMessage,
            onRetry = {
                navController.popBackStack()
            },
            forceRetry = {
                retryFlag.value = true
            }
        )
    }
}
