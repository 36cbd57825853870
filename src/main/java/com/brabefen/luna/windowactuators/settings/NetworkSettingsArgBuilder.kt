/*
 * Configures a navigation argument as a string type whose default is an empty string when absent.
 */
package com.brabefen.luna.windowactuators.settings

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NetworkSettingsArgBuilder {

    companion object {
        fun configureStringArgument(builder: NavArgumentBuilder) = with(builder) {
            type = NavType.StringType
            defaultValue = ""
        }
    }

}
