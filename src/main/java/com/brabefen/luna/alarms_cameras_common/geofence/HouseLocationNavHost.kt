/*
 * Runs the house-location geofence setup as a Compose navigation flow with three routes: an intro
 * that gates on location permissions, a select-location screen driven by the GeofenceViewModel UI
 * state, and an error screen. The start route depends on whether a house location is already
 * stored and whether both foreground and background permissions are held. Permissions are
 * requested through Accompanist permission states. When a rationale is due, the flow opens the
 * app's system settings page instead and checks the permissions again on return. The select route
 * loads the house location on entry and switches between loading, spinner, error and editing views
 * based on updatingGeofenceSettings.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.screens.GeoFenceIntroductionScreen
import com.brabefen.luna.alarms_cameras_common.geofence.screens.GeoFenceSetLocationScreen
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One named logger for the whole file, shared by the permission and settings callbacks below.
 */
val logger: Logger = LoggerFactory.getLogger("HouseLocationNavHost")

/**
 * onCancel runs when the intro screen is closed with nothing to pop, and on back press from the
 * set-location screen; onHouseLocationRemoved runs right after removal is requested from the view
 * model.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun HouseLocationNavHost(
    hasLocation: Boolean,
    geofenceViewModel: GeofenceViewModel,
    onCancel: () -> Unit,
    onDone: () -> Unit,
    onHouseLocationRemoved: () -> Unit
) {
    val navController = rememberNavController()
    // Collected with the lifecycle, so a change to the view model state recomposes this host and
    // re-evaluates the start route condition below.
    val state: State<GeoFenceState> = geofenceViewModel.geoFenceUiState.collectAsStateWithLifecycle()

    // Start with only foreground permissions
    val permissionsState = rememberMultiplePermissionsState(listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ))

    // Then ask for background later
    val backgroundLocationPermissionsState = rememberMultiplePermissionsState(
        permissions = buildList {
            // ACCESS_BACKGROUND_LOCATION only exists from Android Q, so on earlier releases this
            // list is empty and no background request is made.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        })

    // Checks for the activity result to figure out if the permission has now been granted. This happens
    // when the permissions are not granted and the user selects to manually grant from app settings
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The result code from settings is ignored; the granted status is read again from
        // permissionsState because the user may or may not have changed anything.
        logger.info("returned from settings")
        // Only the foreground set is checked here, so this can navigate to the select route even
        // while background access is still missing.
        if (permissionsState.allPermissionsGranted) {
            logger.info("granted permissions, navigate, $permissionsState")
            navController.navigateToSelectLocation()
        } else {
            logger.warn("permissions still lacking")
        }
    }

    // Targets this app's own details page in system settings, with the "package" scheme and the
    // current package name as the URI.
    val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.data = Uri.fromParts("package", LocalContext.current.packageName, null)

    // Need to ensure that all of the following conditions are met for direct navigation to be possible
    //  1. The user must have a house location configured
    //  2. All foreground permissions must be granted
    //  3. All background permissions must be granted
    val startDestination = if (state.unwrapState().storedHouseLocation != null &&
        permissionsState.allPermissionsGranted &&
        backgroundLocationPermissionsState.allPermissionsGranted
    ) "GEOFENCE_SELECT_LOCATION" else "GEOFENCE_INTRO"

    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {

        defaultTransitionComposable(
            route = "GEOFENCE_INTRO"
        ) {
            // If the intro is the start route, popBackStack has nothing to pop and the whole flow
            // is cancelled instead.
            GeoFenceIntroductionScreen({
                navController.popOrClose(onCancel)
            }) {
                // Foreground access is handled first and background access as a separate second
                // step. Once the background request returns, the user has to press continue again,
                // because nothing here navigates after it.
                if (permissionsState.allPermissionsGranted) {
                    logger.info("granted permissions, navigate")

                    if (backgroundLocationPermissionsState.allPermissionsGranted) {
                        navController.navigateToSelectLocation()
                    } else {
                        backgroundLocationPermissionsState.launchMultiplePermissionRequest()
                    }
                } else {
                    logger.info("lacking permissions, ${permissionsState.revokedPermissions}")

                    // Try to request the permission, otherwise go to the system settings.
                    if (permissionsState.shouldShowRationale) {
                        logger.info("launching settings")
                        launcher.launch(intent)
                    } else {
                        logger.info("requesting permissions")
                        permissionsState.launchMultiplePermissionRequest()
                    }
                }
            }
        }
        defaultTransitionComposable(
            route = "GEOFENCE_SELECT_LOCATION"
        ) {
            val selectState = geofenceViewModel.geoFenceUiState.collectAsStateWithLifecycle()

            // Keyed on Unit, so the house location is reloaded once each time this destination
            // enters composition, not on every recomposition.
            LaunchedEffect(Unit) {
                geofenceViewModel.loadHouseLocation()
            }

            when (selectState.unwrapState().updatingGeofenceSettings) {
                // The spinner is composed alongside the set-location screen below, because only
                // LOADING replaces that screen.
                UpdatingGeofenceSettings.PROCESSING -> {
                    ProgressSpinnerModalDefaultText()
                }
                UpdatingGeofenceSettings.FAILURE -> {
                    // Runs once while the FAILURE branch stays composed. Clearing the error right
                    // after navigating stops this branch from firing again when the error screen
                    // pops back here.
                    LaunchedEffect(Unit) {
                        navController.navigate("GEOFENCE_ERROR")
                        geofenceViewModel.clearErrorState()
                    }
                }
                else -> {
                    // do nothing
                }
            }
            // LOADING swaps out the whole set-location screen for a full progress screen.
            if (selectState.unwrapState().updatingGeofenceSettings == UpdatingGeofenceSettings.LOADING) {
                ProgressScreen(
                    progressMessage = stringResource(R.string.loading),
                    title = stringResource(R.string.loading)
                )
            } else {
                GeoFenceSetLocationScreen(
                    hasLocation = hasLocation,
                    state = selectState.unwrapState(),
                    onBackPress = onCancel,
                    confirmLocation = {
                        geofenceViewModel.confirmLocation(it)
                    },
                    editLocation = {
                        geofenceViewModel.editLocation()
                    },
                    removeLocation = {
                        geofenceViewModel.removeHouseLocation()
                        onHouseLocationRemoved()
                    },
                    onDone = onDone
                )
            }
        }
        defaultTransitionComposable(
            route = "GEOFENCE_ERROR"
        ) {
            ErrorScreen(
                title = stringResource(id = R.string.geo_fence_title),
                message = stringResource(id = R.string.universal_common_error_content),
                showBack = false,
                showClose = true,
                showPrimary = true,
                primaryText = stringResource(id = R.string.try_again),
                onPrimaryClick = { navController.popBackStack() },
                onSecondaryClick = { navController.popBackStack() },
                showTertiary = false
            )
        }
    }
}

/**
 * Pushes the select route on top of the current back stack entry, so back from there returns to
 * the intro.
 */
fun NavHostController.navigateToSelectLocation() {
    this.navigate("GEOFENCE_SELECT_LOCATION")
}

/**
 * Returns the current value of the collected state, so the reading stays tied to recomposition.
 */
fun State<GeoFenceState>.unwrapState(): GeoFenceState {
    return this.value
}

fun NavHostController.popOrClose(onCancel: () -> Unit) {
    // popBackStack returns false when there is no entry to go back to, and only then is onCancel
    // called.
    if (!this.popBackStack()) {
        onCancel()
    }
}
