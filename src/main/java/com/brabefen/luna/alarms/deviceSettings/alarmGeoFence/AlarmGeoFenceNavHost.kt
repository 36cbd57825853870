/*
 * Drives the geofence settings flow as a Compose navigation graph fed by the view model's
 * geoFenceUiState. It starts on a loading route that asks the view model to load the house
 * location. It then goes to the location picker when no location is stored, or to the settings
 * screen otherwise, dropping earlier entries. Settings leads to area selection and back to the
 * location picker, and every screen reads the same collected state and sends user changes to the
 * view model. Whenever the state reports FAILURE, an error route is pushed that carries the route
 * being shown, and leaving it re-checks permissions to either pop back or finish the activity.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms_cameras_common.geofence.HouseLocationNavHost
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import org.slf4j.LoggerFactory

private val logger = LoggerFactory.getLogger("AlarmGeoFenceNavHost")

@Composable
internal fun AlarmGeoFenceNavHost(viewModel: AlarmGeoFenceViewModel,
                                  areas: List<SecurityArea>,
                                  finishActivity: () -> Unit,
                                  activityContext: Context) {

    val navController = rememberNavController()
    // The State holder, not its value, is passed to helpers so each one reads the latest value at
    // the moment it runs.
    val geoFenceState = viewModel.geoFenceUiState.collectAsState()

    NavHost(
        navController = navController,
        startDestination = "GEOFENCE_LOADING"
    ) {
        defaultTransitionComposable("GEOFENCE_LOADING") {
            LaunchedEffect(Unit) {
                viewModel.loadHouseLocation()
            }

            // Runs on every recomposition of the loading route, so it logs each state change seen
            // there.
            logger.info("state update: ${readGeoFenceState(geoFenceState).updatingGeofenceSettings}")
            when(readGeoFenceState(geoFenceState).updatingGeofenceSettings) {

                UpdatingGeofenceSettings.FAILURE -> {
                    LaunchedEffect(Unit) {
                        // The argument is the loading route, so the error screen shows the generic
                        // message; only GEOFENCE_SET_LOCATION selects the location message.
                        navController.navigate("GEOFENCE_ERROR_SCREEN/GEOFENCE_LOADING")
                    }
                }

                UpdatingGeofenceSettings.LOADED -> {
                    // Keyed on Unit, so this runs once when the LOADED branch enters composition
                    // and reads the stored location at that moment.
                    LaunchedEffect(Unit) {
                        if (readGeoFenceState(geoFenceState).storedHouseLocation == null) {
                            // popUpTo(0) drops the loading entry, so back from the next screen
                            // does not return to the spinner.
                            navController.navigate("GEOFENCE_SET_LOCATION") { popUpTo(0) }
                        } else {
                            navController.navigate("GEOFENCE_SETTINGS") { popUpTo(0) }
                        }
                    }
                }

                else -> {

                }
            }
            // Shown under every state, including while the navigation above is pending; back here
            // closes the activity.
            ProgressScreen(
                title = stringResource(R.string.geo_fence_title),
                progressMessage = stringResource(R.string.loading),
                onBack = finishActivity
            )
        }

        defaultTransitionComposable("GEOFENCE_SET_LOCATION") {
            // Remembered for the life of this entry, so saving a location while here does not flip
            // the first-time flag.
            val isFirstTimeUserSetsUs = remember { readGeoFenceState(geoFenceState).storedHouseLocation == null }
            HouseLocationNavHost(isFirstTimeUserSetsUs, viewModel,
                onCancel = { popOrFinish(navController, finishActivity) },
                onDone = { navController.navigate("GEOFENCE_SETTINGS") { popUpTo(0) } },
                onHouseLocationRemoved = finishActivity)
        }

        defaultTransitionComposable("GEOFENCE_SETTINGS") {
            AlarmGeoFenceSettingsScreen(
                onBackPress = finishActivity,
                state = readGeoFenceState(geoFenceState),
                setArmingReminder = { viewModel.updateArmingReminder(it) },
                setDisarmingReminder = { viewModel.updateDisarmingReminder(it) },
                navigateToSecurityAreas = { navController.navigate("GEOFENCE_SELECT_AREAS")},
                navigateToSetLocation = { navController.navigate("GEOFENCE_SET_LOCATION")},
                areas = areas
            )
        }

        defaultTransitionComposable("GEOFENCE_SELECT_AREAS") {
            AlarmGeoFenceSelectAreasScreen(
                onBackPress = { navController.popBackStack() },
                onSave = { viewModel.updateGeofenceAreas() ; navController.popBackStack() },
                areas = areas,
                state = readGeoFenceState(geoFenceState),
                deselectAllAreas = { viewModel.deselectAllAreas() },
                selectAllAreas = { viewModel.selectAllAreas() },
                deselectArea = { viewModel.deselectArea(it) },
                selectArea = { viewModel.selectArea(it) }
            )
        }

        defaultTransitionComposable("GEOFENCE_ERROR_SCREEN/{ERROR_MESSAGE}") { backStackEntry ->
            val errorMessage = when (backStackEntry.arguments?.getString("ERROR_MESSAGE")) {
                "GEOFENCE_SET_LOCATION" -> stringResource(R.string.geo_fence_location_error_message)
                else -> stringResource(R.string.geo_fence_error_message)
            }

            // System back takes the same permission re-check as Try again, while the on-screen
            // back button below finishes the activity directly.
            BackHandler(enabled = true) {
                refreshPermissionsAndExit(viewModel, activityContext, navController, finishActivity, geoFenceState)
            }

            ErrorScreen(title = stringResource(R.string.all_error), message = errorMessage, primaryText = stringResource(R.string.try_again),
                onPrimaryClick = { refreshPermissionsAndExit(viewModel, activityContext, navController, finishActivity, geoFenceState) },
                showBack = true,
                onBackClick = finishActivity,
                showClose = false,
                showTertiary = false)
        }
    }

    //Failure screen for geofence update errors
    if (readGeoFenceState(geoFenceState).updatingGeofenceSettings == UpdatingGeofenceSettings.FAILURE) {
        // The effect leaves composition once the state stops being FAILURE, so a later failure
        // navigates again; a null route becomes the text "null" and shows the generic message.
        LaunchedEffect(Unit) {
            val currentDestinationRoute = navController.currentBackStackEntry?.destination?.route
            navController.navigate("GEOFENCE_ERROR_SCREEN/$currentDestinationRoute")
        }
    }
}

private fun refreshPermissionsAndExit(viewModel: AlarmGeoFenceViewModel, context: Context, navController: NavHostController, finishActivity: () -> Unit, state: State<AlarmGeoFenceState>) {
    // Both error-screen exits use this wrapper.
    handlePermissionsResult(viewModel, context, navController, finishActivity, state)
}


/**
 * Reading .value during composition subscribes the caller to later state changes.
 */
private fun readGeoFenceState(geoFenceState: State<AlarmGeoFenceState>) = geoFenceState.value

// Pops back if permissions are now granted, otherwise closes the activity
private fun handlePermissionsResult(viewModel: AlarmGeoFenceViewModel, context: Context, navController: NavHostController,
                                    finishActivity: () -> Unit, geoFenceState: State<AlarmGeoFenceState>) {
    // The error is cleared before popping.
    viewModel.clearErrorState()
    viewModel.updatePermissionsGranted(context)
    // The granted flag is read right after the update call, from the same State holder.
    if (readGeoFenceState(geoFenceState).permissionsGranted) {
        navController.popBackStack()
    } else {
        finishActivity()
    }
}

private fun popOrFinish(navController: NavHostController, finishActivity: () -> Unit) {
    // popBackStack returns false when it removed nothing, and only then is the activity finished.
    navController.popBackStack().also { if (!it) finishActivity() }
}
