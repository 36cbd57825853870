/*
 * Configures a navigation argument as a boolean that reads true when the route omits it.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object TrueBoolArgument : (NavArgumentBuilder) -> Unit{
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
        builder.defaultValue = true
    }
}
