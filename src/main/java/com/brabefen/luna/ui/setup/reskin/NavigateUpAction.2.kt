package com.brabefen.luna.ui.setup.reskin

import androidx.navigation.NavHostController

class NavigateUpAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        // The Boolean result is ignored, so a failed navigateUp does nothing.
        controller.navigateUp()
    }
}
