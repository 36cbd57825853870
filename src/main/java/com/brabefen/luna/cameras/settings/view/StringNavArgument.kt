/*
 * Function object that sets a navigation argument's type to string, so it can be passed directly
 * as a navArgument builder block.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        setStringType(navArgument)
    }

    private fun setStringType(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
