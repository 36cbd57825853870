/*
 * Renders the night-vision sub-screen by giving CameraSubNightVision the view model, a
 * back-navigation callback and a banner-dismiss callback. The dismiss callback is created once for
 * this composition position through remember. The back callback is rebuilt on every recomposition.
 * The animation scope and back-stack entry are not used.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

internal class NightVisionContent(
    private val model: CameraSettingsViewModel,
    private val navController: NavHostController,
    private val failureBanner: MutableState<Boolean>,
    private val positiveBanner: MutableState<Boolean>,
) : SubContent {

    @Composable
    override fun content(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {

        CameraSubNightVision(
            viewModel = model,
            onTopAppBarClickLeft = NightVisionPopBackStackReference(
                navController = navController
            ),
            // Kept across recompositions so the callback identity stays stable
            onDismissBanner = remember {
                // remember has no keys here, so if different banner states are passed to this
                // content later, the remembered reference still clears the first pair.
                DismissBannersReference(
                    failureBanner = failureBanner,
                    successBanner = positiveBanner
                )
            }
        )
    }
}
