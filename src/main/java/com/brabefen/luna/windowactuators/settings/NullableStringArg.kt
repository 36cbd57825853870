/*
 * Configures a navigation argument as a string that may be null, without setting any default
 * value.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NullableStringArg : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.nullable = true
    }
}
