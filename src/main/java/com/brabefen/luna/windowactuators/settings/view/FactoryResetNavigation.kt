/*
 * Navigates to the factory reset route for the stored device id; unlike the other routes, no
 * device type segment is appended.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.navigation.NavController

internal class FactoryResetNavigation(
    private val navController: NavController,
    private val deviceId: String,
) : () -> Unit {
    override fun invoke() {
        val uri = "FACTORY_RESET/" + deviceId
        navController.navigate(uri)
    }
}
