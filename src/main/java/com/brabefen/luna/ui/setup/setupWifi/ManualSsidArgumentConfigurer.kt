package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Named function object that marks the manual-SSID route argument as a boolean.
 */
internal object ManualSsidArgumentConfigurer : (NavArgumentBuilder) -> Unit {
    /**
     * BoolType turns the route's "true" or "false" segment into the host's getBoolean.
     */
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.BoolType
    }
}
