/*
 * Serves as a no-argument callback that calls clearChangeSaved on the view model and then
 * navigates to the lock-choosing route, with navigation options that clear the back stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController
import androidx.navigation.navOptions
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class ChooseRouteAction(
    private val model: CameraSettingsViewModel,
    private val navController: NavHostController
) : () -> Unit {

    override fun invoke() {
        model.clearChangeSaved()

        // Drop the whole graph from the back stack before opening the lock chooser
        navController.navigate(
            "link.to.lock.choose.route",
            navOptions {
                // Popping up to the graph's own id with inclusive true removes every entry of that
                // graph, so no earlier screen of it stays beneath the chooser.
                popUpTo(navController.graph.id) {
                    inclusive = true
                }
            }
        )
    }
}
