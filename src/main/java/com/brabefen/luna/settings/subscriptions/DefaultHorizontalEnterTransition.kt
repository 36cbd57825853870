/*
 * Wraps the shared default horizontal enter animation in a function object, so the activity's
 * NavHost can take it directly as its forward enterTransition. The companion holds one instance
 * that every caller shares.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition

class DefaultHorizontalEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    /**
     * Passes no argument here; HorizontalEnterTransition calls the same extension with true for
     * the pop case.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = scope.defaultHorizontalEnterTransition()

    companion object {
        val instance = DefaultHorizontalEnterTransition()
    }
}
