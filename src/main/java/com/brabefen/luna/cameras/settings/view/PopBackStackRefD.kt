/*
 * Callback that pops one entry off the held controller's back stack when invoked.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class PopBackStackRefD(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
