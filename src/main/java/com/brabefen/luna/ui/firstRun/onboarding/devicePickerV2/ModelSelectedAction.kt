/*
 * Forwards a model picked in the device picker to the activity's device-found handling. It passes
 * the nav controller, the route currently shown (null when no destination is set) and the model's
 * universal device ID.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavHostController

import com.brabefen.luna.model.devicePicker.DevicePickerOptionsModel

internal class ModelSelectedAction(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController,
) : (DevicePickerOptionsModel) -> Unit {
    override operator fun invoke(model: DevicePickerOptionsModel) {
        activity.onboardingDeviceFound(
            navController,
            navController.currentDestination?.route,
            model.universalDeviceID,
        )
    }
}
