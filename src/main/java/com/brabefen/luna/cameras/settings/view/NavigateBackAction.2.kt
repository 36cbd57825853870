package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavHostController

/**
 * Wraps the controller as a no-argument function so it can be passed as a plain callback.
 */
class NavigateBackAction(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigateBack()
    }
}
