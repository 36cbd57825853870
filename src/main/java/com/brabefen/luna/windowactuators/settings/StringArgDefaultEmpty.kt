/*
 * Configures a navigation argument as a non-nullable string whose value is empty when the route
 * omits it.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringArgDefaultEmpty : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
    }
}
