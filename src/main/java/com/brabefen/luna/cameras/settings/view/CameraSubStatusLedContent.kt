/*
 * Hosts the CameraSubStatusLed screen as a navigation destination, passing the view model, a back
 * action that pops the controller, and a callback that clears both banner flags.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class CameraSubStatusLedContent(
    private val model: CameraSettingsViewModel,
    private val controller: NavHostController,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>
) : AnimatedContentContext {

    @Composable
    override fun composeContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStack: NavBackStackEntry
    ) {
        // remember keeps one dismiss lambda across recompositions, so the screen receives the same
        // callback instance each time.
        CameraSubStatusLed(
            model,
            { controller.popBackStack() },
            remember { { dismissBanners(firstState, secondState) } }
        )
    }
}
