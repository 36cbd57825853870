/*
 * Marks a navigation argument as boolean; the object itself can be passed wherever an argument
 * builder lambda is expected.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Configures Bool type for navigation arguments.
 */
object BoolArgumentSetup : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        // Delegates so callers can also use it by name.
        configureBoolArgument(builder)
    }

    fun configureBoolArgument(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
    }
}
