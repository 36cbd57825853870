/*
 * Invoking pops the back stack; a receiver that isn't a NavHostController makes the cast throw.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import androidx.navigation.NavHostController


class PopBackStackRef(private val receiver: Any) : () -> Unit {
    fun popBack() {
        val p = receiver as NavHostController
        p.popBackStack()
    }

    override fun invoke() {
        popBack()
    }
}
