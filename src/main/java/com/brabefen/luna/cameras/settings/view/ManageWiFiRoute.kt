/*
 * Composable route for the manage Wi-Fi screen. On each composition it reads the camera view
 * state, picks the hardware reset picture and instruction text for the camera type, and passes
 * them to ManageWiFiScreen along with the serial. The two nested actions serve as that screen's
 * callbacks: one pops back a step, and one moves on to the second Wi-Fi instruction step.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal class ManageWiFiRoute(
    private val state: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    private val controller: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val cameraViewState = state.value
        // Only a Success result with a non-null camera yields a doorbell; any other result, or a
        // null camera, makes this route draw nothing.
        val doorbell = (cameraViewState as? ViewModelResult.Success)?.value?.camera
        if (doorbell != null) {
            val serial = doorbell.serial
            // Reset instruction image and text depend on the camera model
            val drawableId = when (doorbell.cameraType) {
                Doorbell.CameraType.EagleDoorbell -> R.drawable.instruction_videodoorbell_hardwarefactoryreset
                Doorbell.CameraType.EagleIndoor -> R.drawable.instruction_indoorcamera_hardwarefactoryreset
                else -> R.drawable.instruction_outdoorcamera_hardwarefactoryreset
            }
            // Both Eagle types share the _back instruction string even though their images differ;
            // every other type falls to the _bottom string and the outdoor image.
            val instruct = when (doorbell.cameraType) {
                Doorbell.CameraType.EagleDoorbell -> R.string.change_wi_fi_hardware_reset_instructions_2_back
                Doorbell.CameraType.EagleIndoor -> R.string.change_wi_fi_hardware_reset_instructions_2_back
                else -> R.string.change_wi_fi_hardware_reset_instructions_2_bottom
            }
            ManageWiFiScreen(
                serial,
                drawableId,
                instruct,
                PopBackStackAction(controller),
                NavigateToWifiInstructionStep2(controller),
            )
        }
    }

    private class PopBackStackAction(
        private val controller: NavHostController,
    ) : Function0<Unit> {
        override fun invoke() {
            controller.popBackStack()
        }

    }

    private class NavigateToWifiInstructionStep2(
        private val controller: NavHostController,
    ) : Function0<Unit> {
        override fun invoke() {
            // Navigates by a literal route name, so this string must match the destination
            // registered in the nav graph.
            controller.navigate("MANAGE_WIFI_INSTRUCTION_STEP_2")
        }

    }
}
