package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R

class InternetErrorScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val title: String,
    private val navController: NavHostController,
    private val retryFlag: MutableState<Boolean>,
) {

    @Composable
    fun renderContent(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // stringResource must be called during composition. Only this message differs from the
        // unknown error screen.
        val errorMessage = stringResource(id = R.string.setup_entry_code_internet_error_message)
        // onRetry goes back one step by popping the back stack. forceRetry just sets retryFlag to
        // true for its observer.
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
