/*
 * Callable that pops the top destination off the given navigation back stack whenever it is
 * invoked.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class ConnectedBackStackReference(private val navController: NavHostController) : () -> Unit {

    override operator fun invoke() {
        navController.popBackStack()
    }
}
