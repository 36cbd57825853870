/*
 * A callback that pops the navigation back stack, returning to the previous setup step.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.navigation.NavHostController

internal class PopBackStackAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
