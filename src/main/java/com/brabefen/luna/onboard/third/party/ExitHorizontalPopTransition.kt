/*
 * Supplies the exit animation for a screen leaving when the back stack is popped, by calling
 * defaultHorizontalExitTransition on the navigation scope with true.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition

object ExitHorizontalPopTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.defaultHorizontalExitTransition(true)
}
