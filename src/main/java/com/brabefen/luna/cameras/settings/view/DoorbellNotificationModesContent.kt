/*
 * Assembles the doorbell notification-modes screen from shared state holders and the settings view
 * model. On each composition it reads the camera result, geofence and geofence-action states. It
 * then wires three callback objects. Mode changes and the notification toggle both clear the two
 * banners before calling the view model. The geofence callback navigates to a route built from
 * houseId and location.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceEntity
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * houseId and location are used here only to build the geofence route. The banner states are
 * shared with both callbacks, which clear them.
 */
internal class DoorbellNotificationModesContent(
    private val navController: NavHostController,
    private val cameraViewResult: State<ViewModelResult<CameraSettingsViewModel.CameraViewState>>,
    private val geoFenceState: State<GeoFenceEntity?>,
    private val doorbellModeActionState: State<DoorbellModeGeoFenceActionEntity?>,
    private val model: CameraSettingsViewModel,
    private val failureBanner: MutableState<Boolean>,
    private val positiveBanner: MutableState<Boolean>,
    private val context: Context,
    private val houseId: String,
    private val location: String
) : SubContent {

    @Composable
    override fun content(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {

        // The geofence and action states are read inside composition, so a change to either value
        // recomposes this screen with the new value.
        CameraDoorbellNotificationModesScreen(
            onTopAppBarClickLeft = PopBackStackReference(navController = navController),
            onNotificationModeSet = DoorbellNotificationModeCallback(
                model = model,
                failureBanner = failureBanner,
                positiveBanner = positiveBanner
            ),
            onDoorbellNotificationsCheckedChange = DoorbellNotificationToggleCallback(
                model = model,
                context = context,
                failureBanner = failureBanner,
                positiveBanner = positiveBanner
            ),
            onDoorbellGeofenceConfigure = GeofenceNavigationCallback(
                navController = navController,
                houseId = houseId,
                location = location
            ),
            cameraState = cameraViewResult.getCameraViewResult(),
            geoFenceEntity = getGeoFence(geoFenceState = geoFenceState),
            doorbellGeofenceAction = getDoorbellModeGeoFenceAction(doorbellModeActionState = doorbellModeActionState)
                ?: model.defaultDoorbellGeofence
        )
    }
}

/**
 * Returns the state's current value; a null is passed to the screen as it is, with no default.
 */
internal fun getGeoFence(geoFenceState: State<GeoFenceEntity?>): GeoFenceEntity? = geoFenceState.value

/**
 * Unlike getGeoFence, a null returned here is replaced by the caller with the view model default.
 */
internal fun getDoorbellModeGeoFenceAction(
    doorbellModeActionState: State<DoorbellModeGeoFenceActionEntity?>
): DoorbellModeGeoFenceActionEntity? = doorbellModeActionState.value
