/*
 * Shows the stateless welcome screen with transparent system bars, and passes the two click
 * callbacks through to it.
 */
package com.brabefen.luna.onboard.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color

import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun SetupWelcomeScreen(
    onCreateAccountClick: () -> Unit,
    onHaveAnAccountClick: () -> Unit,
) {
    val systemUiController = rememberSystemUiController()

    // SideEffect applies the color again after every successful recomposition.
    SideEffect {
        systemUiController.setSystemBarsColor(color = Color.Transparent)
    }
    SetupYaleHomeWelcomeStatelessScreen(
        onCreateAccountClick = onCreateAccountClick,
        onSignInClick = onHaveAnAccountClick
    )
}
