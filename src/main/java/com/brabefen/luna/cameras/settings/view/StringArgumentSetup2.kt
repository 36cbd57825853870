/*
 * Marks a navigation argument as a string by setting its builder's type to NavType.StringType.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object StringArgumentSetup2 {

    fun configureStringArgument(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}
