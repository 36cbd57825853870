/*
 * Hosts the subscription flow in a NavHost. It remembers a nav controller, picks the start screen
 * from activity state and delegates destination registration to NavGraphBuilderLambda.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.settings.subscriptions.navigation.IntroductionInfo
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionsStatus

/**
 * Implements a composable function type, so an instance fits wherever a composable content lambda
 * is expected.
 */
class NavHostContent(
    private val activity: VideoStreamingSubscriptionActivity,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The remembered controller survives recomposition. The same instance is given to the
        // graph builder so screens navigate the host that shows them.
        val controller = rememberNavController()

        // Starts on the introduction screen the first time, otherwise on the status of the lock's subscriptions.
        NavHost(
            navController = controller,
            startDestination = if (activity.isFirstTimeEnter) IntroductionInfo else SubscriptionsStatus(activity.lockId),
            enterTransition = NavHostEnterTransition,
            exitTransition = NavHostExitTransition,
            popEnterTransition = NavHostEnterTransitionWithFlag,
            popExitTransition = NavHostExitTransitionWithFlag,
            builder = NavGraphBuilderLambda(activity, controller)
        )
    }
}
