/*
 * Callback that removes the topmost back stack entry of its held controller.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class PopBackStackRefC(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
