/*
 * A function object that takes a picked device and asks the activity to open its device-found
 * step. It passes the nav controller, the current route as the previous route, and the device's
 * universal id.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.navigation.NavHostController
import com.brabefen.luna.model.devicePicker.DevicePickerOptionsModel

class NavigateToDeviceAction(
    private val activity: DevicePickerActivityV2,
    private val navController: NavHostController
) : (DevicePickerOptionsModel) -> Unit {
    override fun invoke(device: DevicePickerOptionsModel) {
        activity.onboardingDeviceFound(
            navController = navController,
            previousRoute = navController.currentDestination?.route,
            universalDeviceId = device.universalDeviceID
        )
    }
}
