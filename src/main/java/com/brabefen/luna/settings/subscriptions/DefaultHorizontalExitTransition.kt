/*
 * Wraps the shared default horizontal exit animation in a function object, so the activity's
 * NavHost can take it directly as its forward exitTransition. The companion holds one instance
 * that every caller shares.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition

class DefaultHorizontalExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    /**
     * Passes no argument here; HorizontalExitTransition calls the same extension with true for the
     * pop case.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = scope.defaultHorizontalExitTransition()

    companion object {
        val instance = DefaultHorizontalExitTransition()
    }
}
