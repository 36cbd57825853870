package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class NavigateBackRefB(private val controller: NavHostController) : () -> Unit {
    /**
     * Delegates to popBackStackTo, unlike PopBackStackRefD, which pops one entry.
     */
    override fun invoke() = popBackStackTo(controller)
}

/**
 * Pops back to the settings start page, keeping MAIN_PAGE itself on the stack; with no such route
 * nothing is popped.
 */
internal fun popBackStackTo(controller: NavHostController) {
    controller.popBackStack("MAIN_PAGE", inclusive = false)
}
