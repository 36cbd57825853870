/*
 * Sets up a navigation argument as an optional string that is null when the route leaves it out.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NullableStringNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.nullable = true
        navArgument.type = NavType.StringType
        navArgument.defaultValue = null
    }
}
