/*
 * Supplies the enter animation for a screen being navigated to, by calling
 * defaultHorizontalEnterTransition on the navigation scope with its default arguments.
 */
package com.brabefen.luna.onboard.third.party

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition

object EnterHorizontalTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.defaultHorizontalEnterTransition()
}
