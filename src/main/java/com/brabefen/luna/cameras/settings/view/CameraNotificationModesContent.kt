/*
 * Bridges a navigation destination to the CameraNotificationModes screen: going back pops the
 * controller, and each setting change first clears both banner flags through dismissBanners, then
 * hands the new value to the view model.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class CameraNotificationModesContent(
    private val controller: NavHostController,
    private val model: CameraSettingsViewModel,
    private val firstState: MutableState<Boolean>,
    private val secondState: MutableState<Boolean>,
    private val cameraViewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>
) : AnimatedContentContext {

    @Composable
    override fun composeContent(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStack: NavBackStackEntry
    ) {
        // cameraViewResult.value is read here during composition, so a new value in that State
        // recomposes this destination with the latest camera view result.
        CameraNotificationModes(
            { controller.popBackStack() },
            {
                dismissBanners(firstState, secondState)
                model.setNotificationMode(it)
            },
            {
                // Same order as the mode callback: banner flags first, then the motion
                // notification setting.
                dismissBanners(firstState, secondState)
                model.setEnableMotionNotifications(it)
            },
            cameraViewResult.value
        )
    }
}
