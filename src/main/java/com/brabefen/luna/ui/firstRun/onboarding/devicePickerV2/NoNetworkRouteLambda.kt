/*
 * Shows the no-network error screen and, while the shared flag is true, the
 * quit-before-registration dialog on top of it. Back and dismiss both raise the flag, cancel
 * lowers it, and quit hands off to the activity.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberScreenNoNetwork
import com.brabefen.luna.ui.setup.reskin.QuitSetupUtils

internal class NoNetworkRouteLambda(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
    private val quitDialogState: MutableState<Boolean>,
) {
    @Composable
    fun content(scope: AnimatedVisibilityScope, it: NavBackStackEntry) {
        // Try again goes through the activity's back handling. Back and dismiss are wrapped in
        // remember so the same instances survive recomposition. Dismiss sets the same flag as
        // back, so it also opens the quit dialog.
        ErrorValidatingSerialNumberScreenNoNetwork(
            onTryAgainClicked = RetryNoNetworkAction(activity, navController),
            onBackClicked = remember { ShowQuitDialogAction(quitDialogState) },
            onDismissClicked = remember { ShowNoNetworkDialogAction(quitDialogState) },
        )
        // Reading the state value here subscribes this composable, so flipping the flag recomposes
        // it and adds or removes the dialog.
        if (quitDialogState.value) {
            QuitSetupUtils.QuitBeforeRegistrationDialog(
                onCancel = remember { HideQuitDialogAction(quitDialogState) },
                onQuit = QuitNoNetworkFunctionReference(activity),
            )
        }
    }
}
