/*
 * A reusable no-argument callback that navigates to the "scan_for_Camera" route.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

class NavigateToScanAction(private val navController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("scan_for_Camera")
    }
}
