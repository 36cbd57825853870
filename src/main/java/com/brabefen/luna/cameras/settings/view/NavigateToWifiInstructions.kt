/*
 * Callback that pushes the MANAGE_WIFI_INSTRUCTION_STEP_1 route onto the back stack of the given
 * controller.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class NavigateToWifiInstructions(val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("MANAGE_WIFI_INSTRUCTION_STEP_1")
    }
}
