/*
 * No-argument callback popping the top entry from the held controller's stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class PopBackStackRefB(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
