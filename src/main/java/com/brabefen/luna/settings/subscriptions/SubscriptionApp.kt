package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * A destination of the subscription flow: draws its screen for one back-stack entry.
 */
interface SubscriptionApp {
    @Composable
    fun content(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry)
}
