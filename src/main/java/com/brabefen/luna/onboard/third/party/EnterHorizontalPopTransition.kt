/*
 * Supplies the enter animation for a screen shown again when the back stack is popped, by calling
 * defaultHorizontalEnterTransition on the navigation scope with true.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition

object EnterHorizontalPopTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.defaultHorizontalEnterTransition(true)
}
