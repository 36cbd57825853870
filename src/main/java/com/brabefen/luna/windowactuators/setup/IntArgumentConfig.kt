/*
 * Types a navigation argument as an integer with no default, so each route must supply it.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object IntArgumentConfig : (NavArgumentBuilder) -> Unit{
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
    }
}
