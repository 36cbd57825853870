package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares a navigation argument as a string
 */
object StringArgumentSetup {
    fun configure(builder: NavArgumentBuilder) {
        // The argument is then parsed and delivered as a String.
        builder.type = NavType.StringType
    }
}
