/*
 * Supplies the navigation host's forward enter animation as a function object. It calls
 * defaultHorizontalEnterTransition on the given scope with no argument, and the activity installs
 * it as enterTransition.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition

object NavHostEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.defaultHorizontalEnterTransition()
}
