/*
 * Renders the clip length sub-screen as a navigation destination, passing CameraSubClipLength the
 * view model, its starting value and a callback that pops the back stack. The scope and back stack
 * entry parameters fill the destination's content signature and are unused.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

class ClipLengthContent(
    private val viewModel: CameraSettingsViewModel,
    private val initialValue: Int,
    private val navController: NavHostController
) {

    @Composable
    fun renderClipLength(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        CameraSubClipLength(viewModel, initialValue, PopBackStackReference(navController))
    }

    /**
     * Each invocation pops one destination, so the screen returns to whatever route was below it.
     */
    private class PopBackStackReference(private val navController: NavHostController) : () -> Unit {
        override operator fun invoke() {
            navController.popBackStack()
        }
    }
}
