/*
 * Retries the update check: clears the view model's state, then navigates to CHECKING_UPDATES
 * using RetryCheckingUpdatesNavOptions, which pops the back stack to id 0.
 */
package com.brabefen.luna.alarms.ota

import androidx.navigation.NavHostController

class RetryCheckUpdates(
    private val viewModel: AlarmFirmwareUpdateViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.resetViewState()

        navController.navigate("CHECKING_UPDATES",
            RetryCheckingUpdatesNavOptions::popUpToStart)
    }
}
