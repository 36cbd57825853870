/*
 * Shows the device-naming step of single-device setup. It passes the naming view the activity's
 * view model, the nav controller, and a localized title, subtitle and save label.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.setup.view.WASetupSingleDeviceNamedScreen

class NamedDeviceScreen(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val controller: NavHostController
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The finish callback closes the activity with result code 1001. The strings are resolved
        // during each composition.
        WASetupSingleDeviceNamedScreen(
            activityViewModel = activity.viewModel,
            title = stringResource(id = R.string.name_device_title),
            subTitle = stringResource(id = R.string.name_your_device),
            primaryButtonText = stringResource(id = R.string.all_save),
            onFinishActivity = NamedDeviceSaveAction(activity),
            navController = controller
        )
    }
}
