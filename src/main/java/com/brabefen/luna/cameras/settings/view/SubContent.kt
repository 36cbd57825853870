package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * The screen of one camera settings destination, drawn by the destination's composable route with
 * the route's animation scope and back stack entry.
 */
interface SubContent {
    @Composable
    fun content(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry)
}

/**
 * The same role as [SubContent] for the destinations that draw themselves through composeContent.
 */
interface AnimatedContentContext {
    @Composable
    fun composeContent(animatedVisibilityScope: AnimatedVisibilityScope, backStack: NavBackStackEntry)
}
