/*
 * Handles a chosen house by storing its name and id in the activity's view model, then navigating
 * to the DEVICE_LOCATION route.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavHostController

class HouseSelectionHandler(private val activity: WindowActuatorSetupHubActivity, private val controller: NavHostController) : (String, String) -> Unit {
    fun onHouseSelected(houseId: String, houseName: String) {
        // The selection is stored before navigating, so both values are already set when the next
        // route is entered.
        activity.viewModel.apply {
            setSelectedHouseName(houseName)
            setSelectedHouseId(houseId)
        }
        controller.navigate("DEVICE_LOCATION")
    }

    /**
     * Implementing the function type lets an instance be passed wherever a (houseId, houseName)
     * callback is expected.
     */
    override operator fun invoke(houseId: String, houseName: String) = onHouseSelected(houseId, houseName)
}
