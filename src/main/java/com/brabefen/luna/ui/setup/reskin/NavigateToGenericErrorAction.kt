/*
 * No-argument action that navigates navController to the generic serial-number validation error
 * route on each call.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.navigation.NavHostController

class NavigateToGenericErrorAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("ERROR_VALIDATING_SERIAL_NUMBER_GENERIC")
    }
}
