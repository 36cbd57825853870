package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

class NavigateBackRefB(private val controller: NavHostController) : () -> Unit {
    /**
     * Delegates to popBackStackTo, unlike PopBackStackRefD, which pops one entry.
     */
    override fun invoke() = popBackStackTo(controller)
}
