package com.brabefen.luna.windowactuators.ota.view

import androidx.navigation.NavController

import kotlinx.coroutines.delay

/**
 * Waits briefly, then pops the back stack to the check updates destination.
 */
internal class DelayedPopBackStack(private val controller: NavController) {
    /**
     * The 400 ms delay is cancellable. If the coroutine is cancelled during it, the pop never
     * happens.
     */
    suspend operator fun invoke() {
        delay(400)
        controller.popBackStack(route = "CHECK_UPDATES", inclusive = false)
    }
}
