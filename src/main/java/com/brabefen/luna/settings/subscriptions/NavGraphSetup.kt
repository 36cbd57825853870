/*
 * Maps each typed route of the subscription flow to the content class that draws it. The activity
 * and nav controller are passed through to that class, so its callbacks can finish the activity or
 * navigate.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.brabefen.luna.settings.subscriptions.navigation.SubscriptionContactUs
import com.brabefen.luna.settings.subscriptions.navigation.VideoStreamingCloudVideos

/**
 * This class registers all the routes for the NavHost.
 */
internal class NavGraphSetup(
    private val activity: VideoStreamingCloudVideoActivity,
    private val navController: NavHostController
) {
    /**
     * Runs inside the NavHost builder, so both routes are registered before the start destination
     * is resolved. Every time a destination's content runs, it builds a fresh content object.
     */
    fun registerRoutes(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable<VideoStreamingCloudVideos> {
            CloudVideoScreenContent(activity, navController).composeCloudVideos(this, it)
        }

        navGraphBuilder.composable<SubscriptionContactUs> {
            ContactUsScreenContent(navController).composeContactUs(this, it)
        }
    }
}
