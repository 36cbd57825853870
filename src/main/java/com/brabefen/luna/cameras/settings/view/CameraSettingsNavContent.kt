/*
 * Shows the Wi-Fi management flow for the camera in a successful settings state: it loads setup
 * resources once per camera serial, then draws an error, progress or register screen depending on
 * the resource result. The settings state is read on each composition, and nothing is drawn unless
 * it is a Success carrying a camera. On success, Continue starts the camera onboarding activity in
 * reonboard mode with the loaded resources, while Quit and the error screen's buttons pop the
 * navigation back stack.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.cameras.onboarding.CameraOnboardActivity
import com.brabefen.luna.cameras.onboarding.screens.RegisterDeviceAnimatedScreen
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.setup.issNewDeviceSetup.SetupResourcesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class CameraSettingsNavContent(
    private val state: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    private val controller: NavHostController,
    private val context: Context,
) {

    @Composable
    fun content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {

        // A Processing or Failure settings state, or a null camera, returns here, so the resource
        // view model and load effect below are not created until a camera exists.
        val camera = (state.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)
            ?.value?.camera ?: return
        val setupResourceViewModel: SetupResourcesViewModel = hiltViewModel()

        // Until the LiveData emits, the Processing initial value keeps the progress screen on
        // display.
        val resources by setupResourceViewModel.setupResourceResult.observeAsState(
            ViewModelResult.Processing.forInitialization()
        )

        // Keyed on the serial, the load runs again only when the camera serial changes, not on
        // every recomposition.
        LaunchedEffect(camera.serial) {
            SetupResourcesLoader(setupResourceViewModel, camera).load()
        }

        when (val res = resources) {
            is ViewModelResult.Failure -> {
                // Try again pops one back stack entry; close pops back to the MAIN_PAGE route and
                // keeps that route on the stack because inclusive is false.
                ErrorScreen(
                    title = stringResource(R.string.error),
                    message = stringResource(R.string.all_operation_failed_content),
                    showBack = false,
                    showClose = true,
                    showPrimary = true,
                    primaryText = stringResource(R.string.try_again),
                    onPrimaryClick = { controller.popBackStack() },
                    showTertiary = false,
                    onCloseClick = {
                        controller.popBackStack(
                            route = "MAIN_PAGE",
                            inclusive = false
                        )
                    },
                )
            }

            is ViewModelResult.Processing -> {
                ProgressScreen(
                    title = stringResource(R.string.manage_wifi),
                    progressMessage = stringResource(R.string.loading),
                    showCloseIcon = false,
                )
            }

            is ViewModelResult.Success -> {
                // The loaded resources are captured in the onContinue lambda and passed to the
                // onboarding intent.
                val resourcesResponse = res.value
                RegisterDeviceAnimatedScreen(
                    serialNumber = camera.serial,
                    onContinue = {
                        context.startActivity(
                            CameraOnboardActivity.createIntent(
                                context = context,
                                serialNumber = camera.serial,
                                setupResources = resourcesResponse,
                                reonboard = true
                            )
                        )
                    },
                    onQuit = {
                        controller.popBackStack()
                    },
                    title = stringResource(R.string.manage_wifi),
                    showHeader = true,
                )
            }
        }
    }

}
