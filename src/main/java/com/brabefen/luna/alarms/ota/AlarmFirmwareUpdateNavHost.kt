/*
 * Drives an alarm hub's firmware update flow as a Compose navigation graph of seven string routes
 * that share one navController and one collected view state. The graph starts on the checking
 * screen, which asks the view model for updates and then routes on the resulting processing state,
 * or on the installing screen when the hub already reports an update in progress. Each screen gets
 * the shared view state or the view model, plus callbacks that report update availability or start
 * to the host and finish the activity.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult

@Composable
fun AlarmFirmwareUpdateNavHost(
    viewModel: AlarmFirmwareUpdateViewModel,
    deviceResources: ViewModelResult<DeviceResourcesResponse>,
    finishOtaActivity: () -> Unit,
    setFirmwareUpdateAvailable: (Boolean) -> Unit,
    setFirmwareUpdateStarted: (Boolean) -> Unit
) {
    val navController = rememberNavController()
    // The State object is kept as well as the delegated value so the screen content classes can
    // read live values rather than a snapshot from this composition.
    val viewState = viewModel.state.collectAsState()
    val state by viewState
    // The image URL falls back to an empty string until resources load successfully or when they
    // carry no product image.
    val productImage = if (deviceResources is ViewModelResult.Success)
        deviceResources.value.mainImageUrls?.productImage ?: ""
    else ""

    // Start on the installing page if an update is already in progress
    val startDestination = if (viewModel.alarmHub.status.firmwareUpdateInProgress) {
        "INSTALLING_UPDATES"
    } else {
        "CHECKING_UPDATES"
    }

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        defaultTransitionComposable(route = "CHECKING_UPDATES") {
            // Keyed on the hub, so the check runs when this route enters composition and again
            // only if the hub instance changes.
            LaunchedEffect(viewModel.alarmHub) {
                viewModel.checkForFirmwareUpdates()
            }
            // Navigate once the check for updates has finished
            LaunchedEffect(state.processingState) {
                when (state.processingState) {
                    AlarmFirmwareViewState.ProcessingState.CHECKING_FOR_UPDATES_SUCCESS -> {
                        // Any value other than true, including null if the field allows it, sends
                        // the user to the up-to-date screen.
                        if (state.isFirmwareUpdateAvailable == true) {
                            navController.navigate("UPDATES_AVAILABLE")
                        } else {
                            navController.navigate("FIRMWARE_ALREADY_UPDATED")
                        }
                    }
                    AlarmFirmwareViewState.ProcessingState.CHECKING_FOR_UPDATES_ERROR -> {
                        // Only the error branch resets the view state, and it does so before
                        // navigating.
                        viewModel.resetViewState()
                        navController.navigate("ERROR_CHECKING_UPDATES")
                    }
                    else -> {
                        // No OP
                    }
                }
            }
            ProgressScreen(
                title = stringResource(R.string.ota_update_checking_updates_title),
                progressMessage = stringResource(R.string.ota_update_checking_updates_progress_message),
                imageUrl = productImage
            )
        }
        defaultTransitionComposable(route = "UPDATES_AVAILABLE") {
            // Backing out clears the availability flag before finishing the activity, while
            // dismissing forwards the started flag.
            with(OtaUpdatesAvailableContent(
                onBack = {
                    setFirmwareUpdateAvailable(false)
                    finishOtaActivity()
                },
                onDismiss = setFirmwareUpdateStarted,
                viewState = viewState,
                navController = navController
            )) { Content(it) }
        }
        defaultTransitionComposable(route = "FIRMWARE_ALREADY_UPDATED") {
            with(OtaUpToDateContent(
                onBack = finishOtaActivity,
                onDismiss = setFirmwareUpdateAvailable,
                productImage = productImage,
                viewState = viewState
            )) { Content(it) }
        }
        defaultTransitionComposable(route = "INSTALLING_UPDATES") {
            // The installing screen receives the view model and both host flags, so it can start
            // the update and report completion.
            AlarmFirmwareUpdateContent(
                viewModel = viewModel,
                viewState = viewState,
                navController = navController,
                onTriggerSuccess = setFirmwareUpdateStarted,
                onUpdateComplete = setFirmwareUpdateAvailable,
                onBack = finishOtaActivity
            ).content(this, it)
        }
        defaultTransitionComposable(route = "UPDATED_SUCCESSFULLY") {
            with(OtaUpdateSuccessContent(
                onBack = finishOtaActivity
            )) { Content(it) }
        }
        defaultTransitionComposable(route = "ERROR_INSTALLING_UPDATES") {
            // Install errors get the view model and navController, unlike the check error screen
            // below, which needs neither view state nor view model.
            AlarmFirmwareUpdateResultContent(
                onDismiss = setFirmwareUpdateStarted,
                onBack = { finishOtaActivity() },
                viewState = viewState,
                viewModel = viewModel,
                navController = navController
            ).Content(this, it)
        }
        defaultTransitionComposable(route = "ERROR_CHECKING_UPDATES") {
            CheckingUpdatesErrorContent(
                onDismiss = setFirmwareUpdateStarted,
                onBack = finishOtaActivity,
                navController = navController
            ).Content(this, it)
        }
    }
}
