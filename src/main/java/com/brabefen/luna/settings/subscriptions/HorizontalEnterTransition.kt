/*
 * Adapts the default horizontal enter animation, called with true, into a function object. The
 * activity's NavHost uses it as popEnterTransition when a destination reappears after back
 * navigation, and one shared instance lives in the companion.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition

class HorizontalEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = scope.defaultHorizontalEnterTransition(true)

    companion object {
        val instance = HorizontalEnterTransition()
    }
}
