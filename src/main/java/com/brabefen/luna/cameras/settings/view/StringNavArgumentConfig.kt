/*
 * Configures a navigation argument as a string; being an object, it is one shared instance usable
 * wherever a NavArgumentBuilder lambda is expected.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringNavArgumentConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
