/*
 * Retry handler for the disconnecting error screen. It calls clearChangeSaved on the view model,
 * then navigates to the connected-locks route with the back stack popped to the disconnecting
 * error entry.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class RetryDisconnectNavigation(
    private val viewModel: CameraSettingsViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.clearChangeSaved()
        navController.navigate(
            "link.to.lock.connected.locks",
            navOptions = androidx.navigation.navOptions(
                PopUpToErrorScreenOptions
            )
        )
    }
}
