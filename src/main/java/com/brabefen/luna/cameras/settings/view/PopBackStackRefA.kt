/*
 * Callback that pops the top entry off the held controller's back stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class PopBackStackRefA(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
