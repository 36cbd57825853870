/*
 * Configures a navigation argument as a string type that defaults to empty when no value is
 * supplied.
 */
package com.brabefen.luna.windowactuators.setup

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object WifiNetworkNameArgument {
    fun configureStringArgument(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder?.type = NavType.StringType
        navArgumentBuilder?.defaultValue = ""
    }
}
