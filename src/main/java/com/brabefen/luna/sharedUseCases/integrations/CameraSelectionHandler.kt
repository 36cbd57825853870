/*
 * Acts as the callback for a picked list of camera ids, either deferring the save to a later
 * screen or saving the integration at once.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.navigation.NavHostController

import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel

class CameraSelectionHandler(
    private val isNewFlow: Boolean,
    private val viewModel: SharedUseCasesViewModel,
    private val navController: NavHostController
) :
    (List<String>) -> Unit {
    override fun invoke(cameras: List<String>) {
        if (isNewFlow) {
            // The ids are stored on the shared view model before navigating, so the selection
            // outlives this screen.
            viewModel.setSelectedCameraIds(cameras)
            navController.navigate("ROUTE_SELECT_USERS")
        } else {
            viewModel.createOrUpdateIntegration(cameras)
        }
    }
}
