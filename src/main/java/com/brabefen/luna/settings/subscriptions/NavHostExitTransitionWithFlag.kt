/*
 * Supplies the exit animation used when popping back. It calls defaultHorizontalExitTransition
 * with true on the given scope, and the activity installs it as popExitTransition beside the
 * unflagged forward variant.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition

object NavHostExitTransitionWithFlag : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.defaultHorizontalExitTransition(true)
}
