package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/**
 * This wraps handleBackPress as a no-argument callback, so it can be passed as a top bar callback.
 */
class HandleBackReference(
    private val controller: NavController,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        return handleBackPress(controller, state)
    }
}
