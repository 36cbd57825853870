/*
 * Gives a navigation argument an empty-string default so the route can omit it; the private
 * constructor makes the companion's instance the only one.
 */
package com.brabefen.luna.keypads.keypadScanSetup

import androidx.navigation.NavArgumentBuilder

internal class NavArgDefaultEmpty private constructor() : (NavArgumentBuilder) -> Unit {

    override fun invoke(navArgument: NavArgumentBuilder) {
        applyDefaultValue(navArgument)
    }

    private fun applyDefaultValue(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = ""
    }

    companion object {
        val instance = NavArgDefaultEmpty()
    }
}
