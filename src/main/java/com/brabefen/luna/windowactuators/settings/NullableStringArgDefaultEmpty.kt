/*
 * Configures a navigation argument as a nullable string that defaults to an empty string when the
 * route omits it.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NullableStringArgDefaultEmpty : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
        builder.nullable = true
    }
}
