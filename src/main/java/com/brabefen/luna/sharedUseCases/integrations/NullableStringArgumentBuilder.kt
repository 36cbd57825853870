/*
 * Configures a navigation argument as an optional string that defaults to null.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val NullableStringArgumentBuilder: (NavArgumentBuilder.() -> Unit) = {
    nullable = true
    type = NavType.StringType
    defaultValue = null
}
