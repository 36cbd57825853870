package com.brabefen.luna.utils

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** Navigates to [route] and takes [popUpTo] (and everything above it) off the back stack. */
fun NavController.navigateWithPopUp(route: String, popUpTo: String) {
    navigate(route) {
        popUpTo(popUpTo) { inclusive = true }
    }
}

/** [navigateWithPopUp] for a controller that may not be there yet; nothing happens without one. */
@JvmName("navigateWithPopUpOf")
fun navigateWithPopUp(navController: NavController?, navigationRoute: String, popUpToRoute: String) {
    navController?.navigateWithPopUp(navigationRoute, popUpToRoute)
}

/** Navigates to [route] as the only destination on the back stack. */
fun NavController.navigateWithClear(route: String) {
    navigate(route) {
        popUpTo(graph.id) { inclusive = true }
    }
}

/** Goes back to [route], which stays shown; false when it is not on the back stack. */
fun NavController.popBackTo(route: String): Boolean = popBackStack(route, inclusive = false)

@JvmName("popBackToRoute")
fun popBackTo(navController: NavController, returnBackTo: String): Boolean = navController.popBackTo(returnBackTo)

/** Goes up one destination, or runs [action] (e.g. closing the screen) when there is nothing to go up to. */
fun NavController.navigateUpOrAction(action: () -> Unit) {
    if (!navigateUp()) {
        action()
    }
}

@JvmName("navigateUpOrActionOf")
fun navigateUpOrAction(navController: NavController?, action: () -> Unit) {
    navController?.navigateUpOrAction(action) ?: action()
}

/**
 * The controller of the NavHostFragment in [containerId]. Unlike Navigation.findNavController it
 * also works in onCreate, before the container view is attached.
 */
fun findNavControllerCompat(activity: FragmentActivity, @IdRes containerId: Int): NavController =
    (activity.supportFragmentManager.findFragmentById(containerId) as NavHostFragment).navController
