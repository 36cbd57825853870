/*
 * Shows the device-registration step. The registration view gets the activity's view model, the
 * nav controller, a callback that raises the shared flag, and a cancel callback that finishes with
 * code 1002.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleRegisterDeviceScreen

class RegisterDeviceScreen(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val controller: NavHostController,
    private val state: MutableState<Boolean>
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The flag callback is remembered, so recompositions reuse one instance; the cancel
        // callback is rebuilt each time.
        WaSetupSingleRegisterDeviceScreen(
            activity.viewModel,
            controller,
            remember { RegisterDeviceDialogAction(state) },
            RegisterDeviceCancelAction(activity)
        )
    }
}
