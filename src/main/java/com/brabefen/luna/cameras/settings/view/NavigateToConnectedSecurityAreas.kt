/*
 * Navigates to the connected security areas route, with the integration id appended as its last
 * path segment.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

internal class NavigateToConnectedSecurityAreas(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(integrationId: String) {
        navController.navigate("CONNECTED_SECURITY_AREAS/$integrationId")
    }
}
