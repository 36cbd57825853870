/*
 * Registers the no-network error screen under its device picker route. The screen receives a retry
 * action built from the activity and controller, a quit action, and a remembered callback that
 * sets the shared state to true; that state decides whether the quit dialog is drawn.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.setup.reskin.ErrorValidatingSerialNumberScreenNoNetwork
import com.brabefen.luna.ui.setup.reskin.QuitSetupUtils

internal class NoNetworkErrorNavGraph(
    private val activity: DevicePickerActivityV2,
    private val controller: NavHostController,
    // Whether the quit-setup dialog is shown
    private val state: MutableState<Boolean>,
) {

    fun registerRoute(navGraph: NavGraphBuilder) = navGraph.expandBottomToTopTransitionComposable(DevicePickerRoutes.DEVICE_PICKER_NO_NETWORK_ERROR_ROUTE.route) {
        ErrorValidatingSerialNumberScreenNoNetwork(
            Modifier,
            RetryBackStackAction(
                activity = activity,
                navController = controller,
            ),
            remember { ShowQuitDialogFromNavAction(state = state) },
            remember { { state.value = true } }
        )

        // Reading state.value here makes this destination recompose when it changes. Dismissing
        // the dialog sets it back to false, and confirming calls the activity's onQuit.
        if (state.value) {
            QuitSetupUtils.QuitBeforeRegistrationDialog(
                remember { { state.value = false } },
                activity::onQuit
            )
        }
    }
}
