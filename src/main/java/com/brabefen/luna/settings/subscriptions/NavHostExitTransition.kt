/*
 * Supplies the navigation host's forward exit animation as a function object. It calls
 * defaultHorizontalExitTransition on the given scope with no argument, and the activity installs
 * it as exitTransition.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition

object NavHostExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.defaultHorizontalExitTransition()
}
