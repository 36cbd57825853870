/*
 * Shows a map screen for choosing a house location and hands the chosen point back to the caller
 * through callbacks. Once it enters composition, it looks up the device position with the fused
 * location client, provided fine-location permission is granted. The camera starts at
 * state.location, or at the device position if no location is saved. While state.editingLocation
 * is true, the map fills the free height and can be scrolled, the marker and a 150 m circle follow
 * the camera target, and Save passes that target to confirmLocation. ButtonDock picks the buttons
 * from hasLocation and isEditing, and removal goes through a confirmation dialog first.
 */
package com.brabefen.luna.alarms_cameras_common.geofence.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceState
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import com.rd.utils.DensityUtils
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.tasks.await
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Fixed map height used outside editing mode; while editing, the map takes a weight instead.
 */
private val mapHeight = 240.dp

/**
 * Used only by the location lookup effect and the camera initializer below.
 */
private val logger: Logger = LoggerFactory.getLogger("GeoFenceSetLocationScreen")

/**
 * The caller owns state and both flags; this screen only reads state.location and
 * state.editingLocation, reports user actions through the callbacks, and keeps just the device fix
 * and the dialog visibility as local state.
 */
@Composable
fun GeoFenceSetLocationScreen(
    hasLocation: Boolean,
    state: GeoFenceState,
    onBackPress: () -> Unit,
    confirmLocation: (LocationData) -> Unit,
    editLocation: () -> Unit,
    removeLocation: () -> Unit,
    onDone: () -> Unit
) {
    val context = LocalContext.current
    // The device position, which stays null until a cached or current fix is found.
    var currentLocation by remember { mutableStateOf<LocationData?>(null) }

    // Remembered so the client is created once; it is also the key of both effects, which keeps
    // them from restarting on recomposition.
    val fusedLocationProviderClient = remember { LocationServices.getFusedLocationProviderClient(context) }

    // Its token is handed to getCurrentLocation below, so cancelling it on dispose stops that
    // request.
    val cts = CancellationTokenSource()
    // Cancels a pending current-location request when the effect leaves the composition
    DisposableEffect(fusedLocationProviderClient) {
        onDispose {
            cts.cancel()
        }
    }
    // Keyed on the remembered client, so it runs once when the screen enters composition and
    // suspends on the Play Services tasks through await.
    LaunchedEffect(fusedLocationProviderClient) {
        logger.info("fusedLocationProviderClient")
        // Without fine-location permission the effect ends here and currentLocation stays null, so
        // the camera can only use state.location; if that is null too, the map keeps its default
        // camera position.
        if (context.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return@LaunchedEffect
        }
        logger.info("fusedLocationProviderClient lastLocation call")
        // lastLocation returns a stored fix without a new request, and it yields null when none is
        // stored.
        val lastLocation = fusedLocationProviderClient
            .lastLocation
            .await()

        // A cached fix updates currentLocation; without one, a current fix is requested instead.
        if (lastLocation != null) {
            currentLocation = LocationData(
                lastLocation.latitude,
                lastLocation.longitude
            )
        } else {
            // Low-power priority request; a null result leaves currentLocation null.
            val currentLocationData = fusedLocationProviderClient
                .getCurrentLocation(Priority.PRIORITY_LOW_POWER, cts.token)
                .await()
            if (currentLocationData != null) {
                currentLocation = LocationData(
                    currentLocationData.latitude,
                    currentLocationData.longitude
                )
            }
        }
    }

    // Set by the Remove button in ButtonDock and cleared by every dialog action.
    var isDialogVisible by remember { mutableStateOf(false) }
    if (isDialogVisible) {
        // Only the right button calls removeLocation, and it does so before closing; dismissing or
        // the left button just closes the dialog.
        PelneTroAlertDialog(
            title = stringResource(R.string.remove_house_location_dialog_title),
            text = stringResource(R.string.remove_house_location_dialog_text),
            rightButtonText = stringResource(R.string.all_remove),
            leftButtonText = stringResource(R.string.dismiss),
            onDismissRequest = { isDialogVisible = false },
            rightButtonAction = {
                removeLocation.invoke()
                isDialogVisible = false
            },
            leftButtonAction = { isDialogVisible = false }
        )
    }

    // Its position is overwritten from the camera target on every recomposition below, so it never
    // holds a position of its own.
    val markerState = rememberMarkerState()
    // The initializer runs only when the camera state is first created, so it sees state.location
    // and currentLocation as they are at that moment; a device fix arriving later moves the camera
    // only through onMapLoaded. A saved location takes precedence, so with both present the device
    // fix is ignored at zoom 16.
    val cameraPositionState = rememberCameraPositionState {
        logger.info("remember initial position, from state: ${state.location}")
        val coordinates = state.location ?: currentLocation

        if (coordinates != null) {
            position = CameraPosition.fromLatLngZoom(
                LatLng(
                    coordinates.latitude,
                    coordinates.longitude
                ),
                16f
            )
        }
    }

    // Reading the camera position during composition makes camera moves recompose this screen,
    // which re-centres the circle on the new target.
    val mapCenter = LatLng(
        cameraPositionState.position.target.latitude,
        cameraPositionState.position.target.longitude
    )

    // The marker follows the centre of the map
    markerState.position = cameraPositionState.position.target

    Surface {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = stringResource(R.string.house_location),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPress,
                )
            },
            bottomBar = {
                ButtonDock(
                    hasLocation = hasLocation,
                    isEditing = state.editingLocation,
                    onCancel = onBackPress,
                    onSave = {
                        confirmLocation(
                            LocationData(
                                cameraPositionState.position.target.latitude,
                                cameraPositionState.position.target.longitude
                            )
                        )
                    },
                    onDone = onDone,
                    onEdit = editLocation,
                    onRemove = { isDialogVisible = true },
                )
            },
        ) { paddings ->
            with(
                Modifier
                    .padding(paddings)
                    .animateContentSize()
            ) {
                // SpaceBetween places the map at the top and the text below it, with a weighted
                // spacer after the text outside editing mode.
                Column(
                    modifier = fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // My-location layer, zoom controls, the my-location button and scrolling are
                    // on only while editing; rotation, tilt, the compass and the map toolbar are
                    // off in both modes.
                    GoogleMap(
                        modifier = with(
                            Modifier.fillMaxWidth()
                                .animateContentSize()
                        ) {
                            // While editing, the map takes all height the text leaves free;
                            // otherwise it is 240 dp and the spacer below takes the rest.
                            if (state.editingLocation) {
                                weight(1f).fillMaxHeight()
                            } else {
                                height(mapHeight)
                            }
                        },
                        cameraPositionState = cameraPositionState,
                        properties = MapProperties(
                            isBuildingEnabled = true,
                            isMyLocationEnabled = state.editingLocation,
                        ),
                        uiSettings = MapUiSettings(
                            zoomControlsEnabled = state.editingLocation,
                            myLocationButtonEnabled = state.editingLocation,
                            scrollGesturesEnabled = state.editingLocation,
                            rotationGesturesEnabled = false,
                            tiltGesturesEnabled = false,
                            compassEnabled = false,
                            mapToolbarEnabled = false,
                        ),
                        onMapLoaded = {
                            val coordinates = state.location ?: currentLocation

                            if (coordinates != null) {
                                // After the map loads, the camera jumps to zoom 16 with the same
                                // precedence as the initializer: the saved location first, then
                                // the device fix.
                                cameraPositionState.position = CameraPosition.fromLatLngZoom(
                                    LatLng(
                                        coordinates.latitude,
                                        coordinates.longitude
                                    ),
                                    16f
                                )
                            }
                        }
                    ) {
                        // Anchor (0.5, 0.5) centres the dot on the point, and the maximum z-index
                        // draws it above the circle, whose z-index is 20.
                        MarkerComposable(
                            state = markerState,
                            anchor = Offset(0.5f, 0.5f),
                            zIndex = Float.MAX_VALUE,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .background(MainTheme.colors.contentAccent, CircleShape)
                            )
                        }
                        // The Maps circle takes its stroke width in screen pixels, so 4 dp is
                        // converted first.
                        val strokeWidth = DensityUtils.dpToPx(4).toFloat()

                        // Radius is in metres and follows mapCenter, so it always surrounds the
                        // point Save would confirm; the fill uses the accent colour at 15% alpha.
                        Circle(
                            center = mapCenter,
                            radius = 150.0,
                            zIndex = 20f,
                            strokeColor = MainTheme.colors.contentAccent,
                            fillColor = MainTheme.colors.contentAccent.copy(alpha = 0.15f),
                            strokeWidth = strokeWidth,
                        )
                    }
                    // Instructions while editing, a confirmation message otherwise.
                    PelneTroParagraphMediumText(
                        modifier = Modifier.padding(MainTheme.dimens.spacing16),
                        text = if (state.editingLocation) {
                            stringResource(R.string.geo_fence_position_instructions)
                        } else {
                            stringResource(R.string.geo_fence_location_confirmed)
                        },
                    )
                    // Outside editing the map has a fixed height, so this spacer fills the
                    // remaining height below the text.
                    if (!state.editingLocation) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * isEditing wins over hasLocation for the primary button: editing gives Save and onSave, not
 * editing with a location gives Done and onDone, and otherwise it gives the edit label and onEdit.
 */
@Composable
private fun ButtonDock(
    hasLocation: Boolean,
    isEditing: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
    onDone: () -> Unit,
    onEdit: () -> Unit,
    onRemove: () -> Unit,
) {
    PelneTroButtonDock {
        PelneTroPrimaryButton(
            text = if (isEditing) {
                stringResource(R.string.save)
            } else if (hasLocation) {
                stringResource(R.string.all_done)
            } else {
                stringResource(R.string.edit_house_location)
            },
            onClick = if (isEditing) {
                onSave
            } else if (hasLocation) {
                onDone
            } else {
                onEdit
            },
        )
        // The second button appears when editing (Cancel, onCancel) or when there is no location
        // and no editing (remove label, onRemove, which opens the dialog); with a location and no
        // editing, only the primary button shows.
        if (!hasLocation || isEditing) {
            PelneTroVerticalSpacer12()
            PelneTroTertiaryButton(
                text = if (isEditing) {
                    stringResource(R.string.cancel)
                } else {
                    stringResource(R.string.remove_house_location)
                },
                onClick = if (isEditing) {
                    onCancel
                } else {
                    onRemove
                },
            )
        }
    }
}

/**
 * The four previews cover each combination of hasLocation and isEditing; this one shows Save with
 * Cancel.
 */
@Preview
@Composable
private fun ButtonDockPreview() {
    ButtonDock(
        hasLocation = true,
        isEditing = true,
        onCancel = {},
        onSave = {},
        onDone = {},
        onEdit = {},
        onRemove = {},
    )
}

/**
 * Location present and not editing: only Done shows.
 */
@Preview
@Composable
private fun ButtonDockPreview2() {
    ButtonDock(
        hasLocation = true,
        isEditing = false,
        onCancel = {},
        onSave = {},
        onDone = {},
        onEdit = {},
        onRemove = {},
    )
}

/**
 * Editing without a location shows the same Save and Cancel as the first preview, because
 * isEditing decides both buttons.
 */
@Preview
@Composable
private fun ButtonDockPreview3() {
    ButtonDock(
        hasLocation = false,
        isEditing = true,
        onCancel = {},
        onSave = {},
        onDone = {},
        onEdit = {},
        onRemove = {},
    )
}

/**
 * Neither flag set: the edit button plus the remove button.
 */
@Preview
@Composable
private fun ButtonDockPreview4() {
    ButtonDock(
        hasLocation = false,
        isEditing = false,
        onCancel = {},
        onSave = {},
        onDone = {},
        onEdit = {},
        onRemove = {},
    )
}
