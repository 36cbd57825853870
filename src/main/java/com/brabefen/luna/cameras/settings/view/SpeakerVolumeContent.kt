/*
 * Shows the speaker-volume sub-screen for the camera given by cameraId, with a back arrow that
 * pops the navigation stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel

internal class SpeakerVolumeContent(
    private val model: CameraSettingsViewModel,
    private val cameraId: Int,
    private val navController: NavHostController,
) : SubContent {

    @Composable
    override fun content(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {

        // Only the view model, the camera id and a back callback reach the screen; the callback is
        // created anew on each composition.
        CameraSubSpeakerVolume(
            viewModel = model,
            cameraId = cameraId,
            onTopAppBarClickLeft = SpeakerVolumePopBackStackReference(
                navController = navController
            )
        )

    }
}
