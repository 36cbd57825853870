package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Close action that pops one back stack entry when invoked.
 */
class PopBackStackReference(
    val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
