/*
 * Renders the cloud video destination by getting its view model through hiltViewModel and handing
 * the screen three callbacks, all bound to the activity and nav controller captured at
 * construction.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs
import com.brabefen.luna.settings.subscriptions.ui.CloudVideoActivityScreen
import com.brabefen.luna.settings.subscriptions.vm.CloudVideoActivityViewModel

internal class CloudVideoScreenContent(
    private val activity: VideoStreamingCloudVideoActivity,
    private val navController: NavHostController
) {

    @Composable
    fun composeCloudVideos(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        val viewModel = hiltViewModel<CloudVideoActivityViewModel>()

        // The first two callbacks both call finish on the activity, so either one closes the whole
        // flow instead of popping back. The third pushes SubscriptionContactUs onto the back
        // stack.
        CloudVideoActivityScreen(
            { activity.finish() },
            { activity.finish() },
            { navController.navigate(SubscriptionContactUs) },
            viewModel
        )
    }
}
