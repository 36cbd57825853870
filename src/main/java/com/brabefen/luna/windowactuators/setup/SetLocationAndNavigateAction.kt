/*
 * Callback that stores the chosen location, which may be null, in the shared view model and then
 * navigates to the DEVICE_NAME route.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavHostController
import com.brabefen.luna.model.UniversalDeviceLocation

internal class SetLocationAndNavigateAction(
    private val activity: WindowActuatorSetupSingleDeviceActivity,
    private val navController: NavHostController,
) : (UniversalDeviceLocation?) -> Unit {

    override fun invoke(location: UniversalDeviceLocation?) {
        // The location is stored first so that it is already set when DEVICE_NAME opens.
        activity.viewModel.setCurrentLocation(location)
        navController.navigate("DEVICE_NAME")
    }
}
