/*
 * Composable route for the motion detection types screen. It collects the view model's camera
 * state and subscription flag as Compose state, so each new emission recomposes it, and maps the
 * result to an error, progress or settings screen. Switch toggles on the settings screen go
 * through DetectionSwitchChangedAction to the view model, and the back callback pops the nav
 * stack.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult

private class MotionTypesRoute(
    private val model: CameraSettingsViewModel,
    private val controller: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val cameraViewState by model.cameraViewState.collectAsState()
        val subscriptionAvailable by model.subscriptionsAvailableViewstate.collectAsState()
        // Failure, Processing and Success each get their own screen; any other result reaches the
        // empty else branch and nothing is drawn.
        when (val viewResult = cameraViewState) {
            is ViewModelResult.Failure -> {
                ErrorScreen()
            }
            is ViewModelResult.Processing -> {
                ProgressScreen("", "")
            }
            is ViewModelResult.Success -> {
                val cameraSettings = viewResult.value.settings
                val unsupportedSettings = viewResult.value.unsupportedSettings
                val motionSettings = cameraSettings.motionDetection
                val detectionSwitchChangedAction = DetectionSwitchChangedAction(model)
                // A missing subscription state counts as no active subscription
                val isAbcSubscriptionActive = subscriptionAvailable ?: false
                // A null unsupported-settings map is replaced with an empty one, so the screen
                // always receives a non-null map.
                CameraMotionTypesScreen(
                    motionSettings,
                    unsupportedSettings ?: mapOf(),
                    detectionSwitchChangedAction,
                    PopBackStackAction(controller),
                    isAbcSubscriptionActive,
                )
            }
            else -> {
            }
        }
    }

    private class PopBackStackAction(
        private val controller: NavHostController,
    ) : Function0<Unit> {
        override fun invoke() {
            controller.popBackStack()
        }

    }

    // Forwards a detection switch toggle to the matching view model setter
    private class DetectionSwitchChangedAction(
        private val model: CameraSettingsViewModel,
    ) : Function2<Boolean, SwitchType, Unit> {

        override fun invoke(enabled: Boolean, switchType: SwitchType) {
            onDetectionSwitchChanged(enabled, switchType)
        }

        fun onDetectionSwitchChanged(enabled: Boolean, switchType: SwitchType) {
            // Each of the five detection types maps to its own setter; for example, (true,
            // PET_DETECTION) calls setPetDetection(true). Any other SwitchType value returns
            // without touching the model.
            when (switchType) {
                SwitchType.HUMAN_DETECTION -> model.setHumanDetection(enabled)
                SwitchType.PET_DETECTION -> model.setPetDetection(enabled)
                SwitchType.PACKAGE_DETECTION -> model.setPackageDetection(enabled)
                SwitchType.VEHICLE_DETECTION -> model.setVehicleDetection(enabled)
                SwitchType.OTHER_DETECTION -> model.setOtherDetection(enabled)
                else -> return
            }
        }
    }
}
