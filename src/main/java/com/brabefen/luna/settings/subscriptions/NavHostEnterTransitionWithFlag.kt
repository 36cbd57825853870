/*
 * Supplies the enter animation used when popping back. It calls defaultHorizontalEnterTransition
 * with true on the given scope, and the activity installs it as popEnterTransition beside the
 * unflagged forward variant.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import com.brabefen.luna.ui.animation.defaultHorizontalEnterTransition

object NavHostEnterTransitionWithFlag : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.defaultHorizontalEnterTransition(true)
}
