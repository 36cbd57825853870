/*
 * Renders the shared house picker inside the window actuator setup graph, wiring each callback to
 * a small action object that holds the activity or the nav controller. The house already selected
 * in the activity's view model seeds the picker.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.ChooseHouseScreen

/**
 * Navigation destination showing the choose house screen.
 */
class ChooseHouseDestination(
    private val activity: WindowActuatorSetupHubActivity,
    private val controller: NavHostController
) {

    @Composable
    fun ChooseHouseContent(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        val viewModel = activity.viewModel
        // Passed as initialHouseId so the picker opens on the house already stored in the view
        // model.
        val selectedHouseId = viewModel.obtainSelectedHouseId()

        ChooseHouseScreen(
            filter = OwnerHouseFilter,
            continueWithHouse = HouseSelectionHandler(activity, controller),
            navigateToCreateHouse = NavigateToCreateHouseAction(controller),
            onQuitSetup = HubQuitReference(activity),
            initialHouseId = selectedHouseId
        )
    }
}
