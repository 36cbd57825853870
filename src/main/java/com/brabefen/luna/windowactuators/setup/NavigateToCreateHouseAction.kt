package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavHostController

/**
 * Action that navigates to the create house screen.
 */
class NavigateToCreateHouseAction(
    private val controller: NavHostController
) : () -> Unit {
    /**
     * Passes a literal true in the route. navigate pushes it, so back returns to the choose house
     * screen.
     */
    override fun invoke() {
        controller.navigate("CREATE_HOUSE/true")
    }
}
