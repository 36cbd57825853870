/*
 * Registers the onboarding welcome screen as a navigation destination under a fixed route, passing
 * both account-choice callbacks straight to the screen.
 */
package com.brabefen.luna.onboard.registration.navigation

import androidx.navigation.NavGraphBuilder

import com.brabefen.luna.onboard.ui.SetupWelcomeScreen
import com.brabefen.luna.ui.animation.defaultTransitionComposable

/**
 * Navigating to this exact string opens the welcome screen.
 */
const val SetupWelcomeScreenRoute = "setup_onboard_welcome_screen_route"

fun NavGraphBuilder.setupWelcomeScreen(
    onCreateAccountClick : () -> Unit ,
    onHaveAnAccountClick : () -> Unit
){
    defaultTransitionComposable(SetupWelcomeScreenRoute){
        SetupWelcomeScreen(onCreateAccountClick , onHaveAnAccountClick)
    }
}
