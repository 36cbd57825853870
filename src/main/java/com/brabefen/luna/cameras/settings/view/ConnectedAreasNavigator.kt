/*
 * Passes the selected area, which may be null, straight to the controller's
 * navigateToConnectedSecurityAreas.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class ConnectedAreasNavigator(private val navController: NavHostController) {
    fun onAreaSelected(it: String?) {
        navController.navigateToConnectedSecurityAreas(it)
    }
}
