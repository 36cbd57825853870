/*
 * Shows the house-creation screen of camera onboarding, driven by the shared setup view model. A
 * saved house goes to a lambda built from the camera view model and nav controller. Back pops the
 * stack, and a quit request goes to a lambda holding the shared quit-dialog flag.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.CreateHouseScreen
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel

class CreateHouseRoute(
    private val navController: NavHostController,
    private val deviceSetupViewModel: UniversalDeviceSetupViewModel,
    private val cameraViewModel: CameraOnboardViewModel,
    private val quitDialogVisible: MutableState<Boolean>,
){
    @Composable
    fun CreateHouseContent(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        CreateHouseScreen(
            viewModel = deviceSetupViewModel,
            onHouseSaved = SetHouseInfoAndNavigateLambda(cameraViewModel, navController),
            onBackPressed = PopBackStackReference(navController),
            onAttemptQuitRegistrationClicked = remember { ShowSpinnerLambda(quitDialogVisible) }
        )
    }

    /**
     * Pops one entry, returning to whichever screen pushed the house-creation route.
     */
    private class PopBackStackReference(private val navController: NavHostController) :
        () -> Unit {
        override fun invoke() {
            navController.popBackStack()
        }
    }
}
