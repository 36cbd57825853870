/*
 * Runs the location step of camera onboarding. It reads the house id from the shared onboarding
 * state and passes it to the location nav host with three callbacks. Picking a location stores it
 * in the camera view model, then opens "name_device". Quitting raises the shared quit-dialog flag,
 * and going back pops the stack.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.onboarding.CameraOnboardViewModel.CameraOnboardingData
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.universal.location.ChooseLocationNavHost

class ChooseLocationRoute(
    private val navController: NavHostController,
    private val onboardingData: State<CameraOnboardingData>,
    private val quitDialogVisible: MutableState<Boolean>,
    private val cameraViewModel: CameraOnboardViewModel,
){
    @Composable
    fun ChooseLocationContent(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // Reading the State value here subscribes this composable, so a new house id makes it
        // recompose and pass the new id on.
        val houseId = onboardingData.value.houseId

        ChooseLocationNavHost(
            houseId,
            onAttemptQuitRegistrationClicked = remember { SetFlagTrueAction(quitDialogVisible) },
            onLocationSelected = LocationSelectedAction(cameraViewModel, navController),
            onNavigateBack = { PopBackStackReference(navController).invoke() })
    }

    private class LocationSelectedAction(
        private val cameraViewModel: CameraOnboardViewModel,
        private val navController: NavHostController
    ) :
        (UniversalDeviceLocation?) -> Unit {
        override fun invoke(location: UniversalDeviceLocation?) {
            // A null location is passed through unchanged, and navigation still happens. The
            // location is stored first so the naming screen can already see it.
            cameraViewModel.setCameraLocation(location)
            navController.navigate("name_device")
        }
    }

    private class PopBackStackReference(private val navController: NavHostController) :
        () -> Unit {
        override fun invoke() {
            navController.popBackStack()
        }
    }

    private class SetFlagTrueAction(private val quitDialogVisible: MutableState<Boolean>) :
        () -> Unit {
        override fun invoke() {
            quitDialogVisible.value = true
        }
    }
}
