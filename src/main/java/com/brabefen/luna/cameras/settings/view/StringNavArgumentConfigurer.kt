/*
 * Provides a reusable singleton function object that sets a navigation argument's type to string.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StringNavArgumentConfigurer : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        configureStringArgument(builder)
    }

    private fun configureStringArgument(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
