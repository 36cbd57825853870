/*
 * Adapts the default horizontal exit animation, called with true, into a function object. The
 * activity's NavHost uses it as popExitTransition for the destination leaving on back navigation,
 * and one shared instance lives in the companion.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition

class HorizontalExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = scope.defaultHorizontalExitTransition(true)

    companion object {
        val instance = HorizontalExitTransition()
    }
}
