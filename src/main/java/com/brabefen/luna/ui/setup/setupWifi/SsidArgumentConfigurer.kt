package com.brabefen.luna.ui.setup.setupWifi

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Named function object that marks the SSID route argument as a string.
 */
internal object SsidArgumentConfigurer : (NavArgumentBuilder) -> Unit {
    /**
     * Must stay StringType so the host's getString reads the SSID back.
     */
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
    }
}
