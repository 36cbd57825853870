/*
 * Wraps CameraSubRestart as a navigation destination, passing the settings view model, the mode
 * value as its spacing and a callback that pops the back stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class CameraSubRestartContent(
    private val model: CameraSettingsViewModel,
    private val mode: Int,
    private val controller: NavHostController
) {

    /**
     * The animation scope and back stack entry arguments are accepted but not read here.
     */
    @Composable
    fun content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {

        CameraSubRestart(
            viewModel = model,
            spacing = mode
        ) { controller.popBackStack() }

    }

}
