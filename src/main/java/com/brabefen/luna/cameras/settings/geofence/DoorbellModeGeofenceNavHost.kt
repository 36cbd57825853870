/*
 * Runs the doorbell geofence settings flow as a Compose navigation graph that shares one Hilt view
 * model across all routes. The loading route asks the view model for the stored house location.
 * When the settings state becomes LOADED, it replaces the whole back stack with either
 * house-location setup (no stored location) or the home/away editor. FAILURE leaves the flow. From
 * the editor, the user opens pickers for the home or away doorbell mode, and each choice is
 * written back through the view model, whose collected flows then recompose the screens.
 */
package com.brabefen.luna.cameras.settings.geofence

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellGeofenceNotificationMode
import com.brabefen.luna.alarms_cameras_common.geofence.HouseLocationNavHost
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.alarms_cameras_common.geofence.screens.EditHomeAwaySettingsScreen
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.ProgressScreen
import org.slf4j.LoggerFactory

private val log = LoggerFactory.getLogger("CameraGeofenceNavHost")

@Composable
fun DoorbellModeGeofenceNavHost(
    onBackPressed: () -> Unit
) {
    val navController = rememberNavController()
    val viewModel: DoorbellModeGeofenceViewModel = hiltViewModel()
    // Starts as null until the flow emits, so the editor shows empty subtitles and the pickers
    // fall back to their default modes.
    val doorbellModeAction by viewModel.doorbellGeofenceAction.collectAsStateWithLifecycle(null)
    val geoFenceState by viewModel.geoFenceUiState.collectAsStateWithLifecycle()

    // Read on each recomposition of the host; only the editor's "enabled" subtitle uses this copy.
    val storedHouseLocation = geoFenceState.storedHouseLocation

    // Goes back one screen, or leaves the flow when there is nothing left to pop.
    fun popOrClose() {
        if (!navController.popBackStack()) {
            onBackPressed()
        }
    }

    // Route names are plain strings, so every navigate call must spell them exactly as they are
    // registered here.
    NavHost(navController = navController, startDestination = "LOADING") {
        defaultTransitionComposable("LOADING") {
            ProgressScreen(stringResource(id = R.string.loading), stringResource(id = R.string.loading))

            // Keyed on Unit, so the load starts once when this destination enters composition, not
            // again on every recomposition caused by state changes.
            LaunchedEffect(Unit) {
                viewModel.loadHouseLocation()
            }
            // Re-evaluated as the collected state changes; states other than LOADED and FAILURE
            // keep the spinner on screen.
            when (geoFenceState.updatingGeofenceSettings) {
                UpdatingGeofenceSettings.LOADED ->
                    LaunchedEffect(Unit) {
                        if (geoFenceState.storedHouseLocation == null) {
                            navController.navigate("HOUSE_LOCATION") {
                                // popUpTo(0) clears the stack, so the loading route is never
                                // returned to; back from the next screen then finds nothing to
                                // pop, and popOrClose exits the flow.
                                popUpTo(0)
                            }
                        } else {
                            navController.navigate("GEOFENCE_EDIT_HOME_AWAY") {
                                popUpTo(0)
                            }
                        }
                    }
                UpdatingGeofenceSettings.FAILURE ->
                    LaunchedEffect(Unit) {
                        onBackPressed()
                    }

                else -> { }
            }
        }
        defaultTransitionComposable("HOUSE_LOCATION") {
            // remember keeps the value from first composition, so saving a location while this
            // route is shown does not flip the flag mid-flow.
            val hasNoLocation = remember {
                geoFenceState.storedHouseLocation == null
            }
            // Arguments are positional: the no-location flag, the view model, the back handler,
            // the action that jumps to the editor (clearing the stack) and the exit callback.
            HouseLocationNavHost(
                hasNoLocation,
                viewModel,
                ::popOrClose,
                {
                    navController.navigate("GEOFENCE_EDIT_HOME_AWAY") {
                        popUpTo(0)
                    }
                },
                onBackPressed
            )
        }
        defaultTransitionComposable("GEOFENCE_EDIT_HOME_AWAY") {
            val description = stringResource(R.string.geofence_edit_home_away_mode_description)
            // shortStringDescription holds a string resource id resolved here; a missing action or
            // mode yields an empty subtitle.
            val homeModeText = doorbellModeAction?.homeMode?.shortStringDescription?.let { stringResource(id = it) } ?: ""
            val awayModeText = doorbellModeAction?.awayMode?.shortStringDescription?.let { stringResource(id = it) } ?: ""
            // This subtitle only reflects whether a location is stored, not whether geofencing is
            // otherwise active.
            val enabledText = if (storedHouseLocation != null) stringResource(id = R.string.enabled) else ""

            EditHomeAwaySettingsScreen(
                description = description,
                onBackPressed = ::popOrClose,
                homeModeSubtitle = homeModeText,
                awayModeSubtitle = awayModeText,
                houseLocationSubtitle = enabledText,
                onHomeModeClicked = { navController.navigate("GEOFENCE_SELECT_HOME_MODE") },
                onAwayModeClicked = { navController.navigate("GEOFENCE_SELECT_AWAY_MODE") },
                onHouseLocationClicked = { navController.navigate("HOUSE_LOCATION") }
            )
        }
        defaultTransitionComposable("GEOFENCE_SELECT_HOME_MODE") {
            val title = stringResource(R.string.geofence_when_you_are_home)
            val description = stringResource(R.string.geofence_choose_what_happens_home_description)
            // Falls back to Text when no action has been loaded yet, so the picker always has a
            // selected mode.
            val homeMode = doorbellModeAction?.homeMode ?: DoorbellGeofenceNotificationMode.Text
            // The back handler here only pops, because this route is always pushed from the
            // editor.
            ChooseDoorbellModeScreen(
                title = title,
                description = description,
                currentMode = homeMode,
                onBackPressed = {
                    navController.popBackStack()
                },
                onSelectionChanged = { mode ->
                    log.info("onSelectionChanged $mode")
                    viewModel.updateDoorbellHomeModeAction(mode)
                }
            )
        }
        defaultTransitionComposable("GEOFENCE_SELECT_AWAY_MODE") {
            val title = stringResource(R.string.geofence_when_you_are_away)
            val description = stringResource(R.string.geofence_choose_what_happens_away_description)
            // The away picker falls back to Call instead, so the two pickers can show different
            // defaults before data arrives.
            val awayMode = doorbellModeAction?.awayMode ?: DoorbellGeofenceNotificationMode.Call
            ChooseDoorbellModeScreen(
                title = title,
                description = description,
                currentMode = awayMode,
                onBackPressed = {
                    navController.popBackStack()
                },
                onSelectionChanged = { mode ->
                    log.info("onSelectionChanged $mode")
                    viewModel.updateDoorbellAwayModeAction(mode)
                }
            )
        }
    }
}
