/*
 * Restarts the update check: clears the view model's state, then navigates to the CHECKING_UPDATES
 * route after popping the back stack to id 0.
 */
package com.brabefen.luna.alarms.ota

import androidx.navigation.NavHostController

class ResetAndCheckUpdates(
    private val viewModel: AlarmFirmwareUpdateViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.resetViewState()

        navController.navigate("CHECKING_UPDATES", CheckingUpdatesNavOptions::popUpToStart)
    }
}
