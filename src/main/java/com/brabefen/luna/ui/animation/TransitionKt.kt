/*
 * Defines slide transitions for Compose Navigation destinations, plus NavGraphBuilder helpers that
 * register a route with those transitions attached. The horizontal slides choose their direction
 * from an isPop flag, and the vertical slides move up on enter and down on exit. Every slide uses
 * a tween of DEFAULT_TRANSITION_DURATION. The helpers pass lambdas to composable, and navigation
 * evaluates them with initialState and targetState on each transition. The expand helpers check
 * forwardRoutes to pick a direction or to drop the exit animation.
 */
package com.brabefen.luna.ui.animation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Durations are in milliseconds, because tween takes its duration in milliseconds.
 */
const val DEFAULT_TRANSITION_DURATION = 200
const val BOTTOM_TO_TOP_TRANSITION_DURATION = 400
const val FADE_TRANSITION_DURATION = 800

/**
 * A forward navigation slides in toward Start, which in left-to-right layouts means moving
 * leftward from the right edge. A pop slides toward End, so the returning screen enters from the
 * opposite side.
 */
fun AnimatedContentTransitionScope<*>.defaultHorizontalEnterTransition(isPop: Boolean = false): EnterTransition =
    slideIntoContainer(
        if (isPop) AnimatedContentTransitionScope.SlideDirection.End else AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(DEFAULT_TRANSITION_DURATION)
    )

/**
 * The exit uses the same direction as the matching enter, so the outgoing and incoming screens
 * move together.
 */
fun AnimatedContentTransitionScope<*>.defaultHorizontalExitTransition(isPop: Boolean = false): ExitTransition =
    slideOutOfContainer(
        if (isPop) AnimatedContentTransitionScope.SlideDirection.End else AnimatedContentTransitionScope.SlideDirection.Start,
        animationSpec = tween(DEFAULT_TRANSITION_DURATION)
    )

/**
 * Forward navigations get the Start slides, and back-stack pops get the mirrored End slides
 * through isPop set to true.
 */
fun NavGraphBuilder.defaultTransitionComposable(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable() AnimatedVisibilityScope.(NavBackStackEntry) -> Unit
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { defaultHorizontalEnterTransition() },
    exitTransition = { defaultHorizontalExitTransition() },
    popEnterTransition = { defaultHorizontalEnterTransition(true) },
    popExitTransition = { defaultHorizontalExitTransition(true) },
    content = content
)

fun AnimatedContentTransitionScope<*>.defaultVerticalEnterTransition(): EnterTransition =
    slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Up,
        animationSpec = tween(DEFAULT_TRANSITION_DURATION)
    )

fun AnimatedContentTransitionScope<*>.defaultVerticalExitTransition(): ExitTransition =
    slideOutOfContainer(
        AnimatedContentTransitionScope.SlideDirection.Down,
        animationSpec = tween(DEFAULT_TRANSITION_DURATION)
    )

/**
 * Pairs the upward enter with the downward exit into a single ContentTransform using togetherWith.
 */
fun AnimatedContentTransitionScope<*>.defaultVerticalTransition() =
    defaultVerticalEnterTransition() togetherWith  defaultVerticalExitTransition()

/**
 * Entering from a route listed in forwardRoutes slides in the pop direction. For example, with
 * forwardRoutes of ["detail"], coming back from "detail" slides toward End.
 */
@Deprecated("Use defaultTransitionComposable for general purpose navigation\nThere are several drawback/bug for this method:\n1.You have to add forwardRoutes for correct animation\n2.The navigation contains flip around effect that cause the view state failure")
fun NavGraphBuilder.expandDefaultTransitionComposable(
    route: String,
    forwardRoutes: List<String> = emptyList(),
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable() AnimatedVisibilityScope.(NavBackStackEntry) -> Unit
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { defaultHorizontalEnterTransition(forwardRoutes.contains(initialState.destination.route)) },
    exitTransition = {
        if (forwardRoutes.contains(targetState.destination.route)) {
            // Leaving toward a forward route supplies no exit transition at all.
            null
        } else {
            // Any other target exits toward End, even on forward navigation.
            defaultHorizontalExitTransition(true)
        }
    },
    content = content
)

/**
 * Enter always slides up. The exit slides down unless the target route is in forwardRoutes, in
 * which case it returns null.
 */
fun NavGraphBuilder.expandBottomToTopTransitionComposable(
    route: String,
    forwardRoutes: List<String> = emptyList(),
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable() AnimatedVisibilityScope.(NavBackStackEntry) -> Unit
) = composable(
    route = route,
    arguments = arguments,
    deepLinks = deepLinks,
    enterTransition = { defaultVerticalEnterTransition() },
    exitTransition = {
        if (forwardRoutes.contains(targetState.destination.route)) {
            null
        } else {
            defaultVerticalExitTransition()
        }
    },
    content = content
)
