package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class UnknownErrorScreenContent(
    private val activity: EntryCodeSetupActivity,
    private val serialNumber: String,
    private val unknownErrorMessage: MutableIntState,
    private val navController: NavHostController,
    private val quitDialogShown: MutableState<Boolean>,
) {

    @Composable
    fun renderContent(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
        // stringResource can only be called during composition, so the message is resolved here
        // rather than in the constructor. The view model's setup data picks the message for the
        // credential type being set up.
        val errorMessage = stringResource(id = unknownErrorMessage.intValue)
        // The primary action pops back to the previous step. The secondary one raises the
        // activity's quit confirmation dialog.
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
