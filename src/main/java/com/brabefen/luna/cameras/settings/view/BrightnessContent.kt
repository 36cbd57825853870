/*
 * Renders the brightness sub-screen as a navigation destination, giving CameraSubImageBrightness
 * the view model, its starting value and a callback that pops the back stack. The scope and back
 * stack entry parameters match a composable destination's content signature and are not read here.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class BrightnessContent(
    private val viewModel: CameraSettingsViewModel,
    private val initialValue: Int,
    private val navController: NavHostController
) {

    @Composable
    fun renderBrightness(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        CameraSubImageBrightness(viewModel, initialValue, BrightnessBackStackReference(navController))
    }

    /**
     * Callable object holding the controller; each invocation pops exactly one destination off the
     * back stack.
     */
    private class BrightnessBackStackReference(private val navController: NavHostController) : () -> Unit {
        override operator fun invoke() {
            navController.popBackStack()
        }
    }
}
