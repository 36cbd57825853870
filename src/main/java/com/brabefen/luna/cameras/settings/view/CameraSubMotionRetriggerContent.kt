package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

/**
 * bannerColor (a packed ARGB Int, as the settings screens' banners take it) is fixed when this
 * object is built and passed unchanged to CameraSubMotionRetriggerTime; a later change needs a new
 * instance.
 */
class CameraSubMotionRetriggerContent(
    private val model: CameraSettingsViewModel,
    private val bannerColor: Int,
    private val controller: NavHostController
) : AnimatedContentContext {

    @Composable
    override fun composeContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStack: NavBackStackEntry
    ) {
        CameraSubMotionRetriggerTime(
            model,
            bannerColor,
            { controller.popBackStack() }
        )
    }
}
