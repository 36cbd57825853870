/*
 * Sets up a navigation argument as a Boolean that defaults to false, for use as an argument
 * builder lambda.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object BoolArgumentBuilder : (NavArgumentBuilder) -> Unit {

    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
        builder.defaultValue = false
    }
}
