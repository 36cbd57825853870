/*
 * Handles each firmware process status during installation. An aborted update opens the install
 * error route, and a completed one resets the view state, clears the host's availability flag and
 * opens the success route. Both outcomes cancel the given scope, while other statuses are ignored.
 */
package com.brabefen.luna.alarms.ota

import androidx.navigation.NavHostController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class InstallingUpdatesStatusCollector(
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val viewModel: AlarmFirmwareUpdateViewModel,
    private val setFirmwareUpdateAvailable: (Boolean) -> Unit
) {
    suspend operator fun invoke(firmwareProcessStatus: AlarmFirmwareProcessStatus) {
        when (firmwareProcessStatus) {
            AlarmFirmwareProcessStatus.ABORTED -> {
                navController.navigate("ERROR_INSTALLING_UPDATES")
                scope.cancel()
            }
            AlarmFirmwareProcessStatus.COMPLETED -> {
                viewModel.resetViewState()
                // The flag is cleared before navigating so the host no longer reports an update as
                // available.
                setFirmwareUpdateAvailable(false)
                navController.navigate("UPDATED_SUCCESSFULLY")
                scope.cancel()
            }
            else -> {
                // Still in progress, nothing to do
            }
        }
    }
}
