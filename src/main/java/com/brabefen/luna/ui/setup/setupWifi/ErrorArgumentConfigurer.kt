package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Named function object that marks the error route argument as a string.
 */
internal object ErrorArgumentConfigurer : (NavArgumentBuilder) -> Unit {
    /**
     * StringType keeps the JSON text whole for decoding in the host.
     */
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
