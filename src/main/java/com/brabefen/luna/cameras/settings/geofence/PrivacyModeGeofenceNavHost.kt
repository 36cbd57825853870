/*
 * Hosts a navigation graph for a camera's privacy-mode geofence settings, all screens sharing one
 * Hilt-provided view model whose UI state and geofence action flows are collected with lifecycle
 * awareness. It opens on a loading screen that requests the house location and, once the state
 * reports LOADED, replaces the whole back stack with either house-location setup (nothing stored)
 * or the arriving/leaving summary; FAILURE exits through the caller's callback. From the summary,
 * sub-screens edit arriving mode, leaving mode, house location and selected cameras, writing back
 * through view model methods before popping back.
 */
package com.brabefen.luna.cameras.settings.geofence

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.HouseLocationNavHost
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.alarms_cameras_common.geofence.screens.CameraArrivingLeavingSettings
import com.brabefen.luna.sharedUseCases.integrations.SelectCamerasScreen
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.then
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("PrivacyModeGeofenceNavHost")

@Composable
fun PrivacyModeGeofenceNavHost(onBackPressed: () -> Unit) {
    val navController = rememberNavController()
    val viewModel = hiltViewModel<PrivacyModeGeofenceViewModel>()
    // The collected action drives the modes, enabled switch and camera selection shown across
    // several destinations, so each recomposition reflects the latest stored action.
    val privacyModeGeofenceAction = viewModel.privacyModeGeofenceActionOrDefault.collectAsStateWithLifecycle()

    val state = viewModel.geoFenceUiState.collectAsStateWithLifecycle()
    val storedHouseLocation = state.value.storedHouseLocation

    // Keyed on Unit, so the cameras load once while this host stays composed, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadHouseCameras()
    }

    NavHost(navController = navController, startDestination = "LOADING") {
        defaultTransitionComposable("LOADING") {
            ProgressScreen(stringResource(R.string.loading), stringResource(R.string.loading))
            // Runs each time the LOADING destination enters composition, before its state is
            // checked below.
            LaunchedEffect(Unit) {
                viewModel.loadHouseLocation()
            }
            // Any other state leaves the progress screen showing; this block re-runs as the state
            // flow emits, so it waits until loading settles.
            when (state.value.updatingGeofenceSettings) {
                UpdatingGeofenceSettings.LOADED -> {
                    LaunchedEffect(Unit) {
                        // The state is read when the effect runs, so the branch uses the location
                        // loaded by then.
                        if (state.value.storedHouseLocation == null) {
                            navController.navigate("HOUSE_LOCATION") {
                                // popUpTo(0) clears the whole stack, LOADING included, so back
                                // from the next screen cannot return to the progress screen.
                                popUpTo(0)
                            }
                        } else {
                            navController.navigate("GEOFENCE_EDIT_ARRIVING_LEAVING") {
                                popUpTo(0)
                            }
                        }
                    }
                }

                UpdatingGeofenceSettings.FAILURE -> {
                    LaunchedEffect(Unit) {
                        onBackPressed()
                    }
                }

                else -> {}
            }
        }
        defaultTransitionComposable("HOUSE_LOCATION") {
            // Remembered so the value stays fixed at what it was when this destination first
            // composed, even after a location is saved; it is true only if none was stored then.
            val removeBackNavigation = remember { state.value.storedHouseLocation == null }
            // Cancel pops or, with nothing to pop, leaves the flow; done resets the stack to the
            // summary alone.
            HouseLocationNavHost(hasLocation = removeBackNavigation, geofenceViewModel = viewModel, onCancel = {
                navController.popOrClose{
                    onBackPressed()
                }
            }, onDone = {
                navController.navigate("GEOFENCE_EDIT_ARRIVING_LEAVING") { popUpTo(0) }
            }, onHouseLocationRemoved = onBackPressed)
        }
        defaultTransitionComposable("GEOFENCE_EDIT_ARRIVING_LEAVING") {
            // The current camera counts as unselected when the view model's cameraId is missing
            // from the state's selected cameras, which feeds the info text below.
            val cameraIsNotSelected = state.value.selectedCameras.contains(viewModel.cameraId).not()
            val errorMessage = cameraIsNotSelected.then(
                stringResource(
                    R.string.cameraname_is_not_selected,
                    state.value.currentCameraName.orEmpty()
                )
            )

            // Every route to this summary in this graph clears the stack first, so its back action
            // depends on popOrClose to leave the flow.
            CameraArrivingLeavingSettings(
                infoText = errorMessage,
                onBackPressed = {
                    navController.popOrClose{
                        onBackPressed()
                    }
                },
                arrivingModeSubtitle = stringResource(privacyModeGeofenceAction.value.arrivingMode.shortStringDescription),
                leavingModeSubtitle = stringResource(privacyModeGeofenceAction.value.leavingMode.shortStringDescription),
                houseLocationSubtitle = storedHouseLocation?.let { stringResource(R.string.enabled) }.orEmpty(),
                selectedCamerasSubtitle = state.value.selectedCamerasNames,
                enabled = privacyModeGeofenceAction.value.enabled,
                onArrivingModeClicked = {
                    navController.navigate("GEOFENCE_SELECT_ARRIVING_MODE")
                },
                onLeavingModeClicked = {
                    navController.navigate("GEOFENCE_SELECT_LEAVING_MODE")
                },
                onHouseLocationClicked = {
                    navController.navigate("HOUSE_LOCATION")
                },
                onSelectCamerasClicked = {
                    navController.navigate("SELECT_CAMERAS")
                },
                onEnabledToggle = {
                    viewModel.updatePrivacyModeGeofenceEnabled(it)
                }
            )
        }
        // Multi-select picker preloaded from the action's camera ids; confirming stores the choice
        // before popping, while back pops without saving.
        defaultTransitionComposable("SELECT_CAMERAS") {
            val title = stringResource(R.string.cameras)

            SelectCamerasScreen(
                isMultiSelect = true,
                heading = title,
                showCameraHeaders = false,
                instructions = R.string.scheduling_choose_which_cameras,
                buttonText = R.string.save,
                onBackPressed = {
                    navController.popBackStack()
                },
                onConfirmButton = {
                    viewModel.selectCameras(it)
                    navController.popBackStack()
                },
                allCameras = state.value.allCameras,
                selectedCameras = privacyModeGeofenceAction.value.cameraIds,
            )
        }
        // Each selection is passed straight to the view model, so back only needs to pop the
        // screen.
        defaultTransitionComposable("GEOFENCE_SELECT_ARRIVING_MODE") {
            PrivacyModeScreen(
                currentMode = privacyModeGeofenceAction.value.arrivingMode,
                onBackPressed = {
                    navController.popBackStack()
                },
                onSelectionChanged = viewModel::updatePrivacyModeArriving
            )
        }
        defaultTransitionComposable("GEOFENCE_SELECT_LEAVING_MODE") {
            PrivacyModeScreen(
                currentMode = privacyModeGeofenceAction.value.leavingMode,
                onBackPressed = {
                    navController.popBackStack()
                },
                onSelectionChanged = viewModel::updatePrivacyModeLeaving
            )
        }
    }
}

// Pops the back stack, or closes the flow when there is nothing left to pop.
private fun NavHostController.popOrClose(close: () -> Unit) {
    if (this.popBackStack() == false) {
        close()
    }
}
