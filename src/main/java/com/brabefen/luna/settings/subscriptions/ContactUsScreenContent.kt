/*
 * Renders the contact-us destination and gives the screen a single callback that pops the nav back
 * stack. This returns to whichever destination pushed contact-us, such as the cloud video screen.
 */
package com.brabefen.luna.settings.subscriptions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.settings.subscriptions.ui.SubscriptionContactUsScreen

internal class ContactUsScreenContent(
    private val navController: NavHostController
) {

    @Composable
    fun composeContactUs(
        scope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        SubscriptionContactUsScreen(
            { navController.popBackStack() }
        )
    }
}
