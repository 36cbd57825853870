package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavHostController

/**
 * Pops back stack to HUB_GUIDE screen.
 */
class PopToHubGuideAction(
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        // Keeps HUB_GUIDE itself. Nothing is popped if it is absent.
        controller.popBackStack("HUB_GUIDE", false)
    }
}
