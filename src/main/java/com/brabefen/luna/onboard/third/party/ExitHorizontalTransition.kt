/*
 * Supplies the exit animation for a screen left behind by forward navigation, by calling
 * defaultHorizontalExitTransition with its default arguments.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalExitTransition

object ExitHorizontalTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.defaultHorizontalExitTransition()
}
