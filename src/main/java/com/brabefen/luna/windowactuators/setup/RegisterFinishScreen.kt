/*
 * Shows the final registration step, whose view can hand a system id to either multi-device setup
 * or a forced OTA update, both started through the parent activity's result launchers.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.windowactuators.setup.view.WaSetupSingleRegisterDeviceFinishScreen

class RegisterFinishScreen(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val controller: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // New action objects are created on every composition, and the view receives their bound
        // launch methods as callbacks.
        WaSetupSingleRegisterDeviceFinishScreen(
            activity.viewModel,
            controller,
            MultiDeviceLaunchAction(activity)::launchMultiDevice,
            OtaUpdateLaunchAction(activity)::launchOtaUpdate
        )
    }
}
