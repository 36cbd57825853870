/*
 * Drives the geofence settings screen for one doorbell camera in a house, exposing a single UI
 * state flow that the screen observes. The doorbell and house IDs come from saved navigation
 * state, and the repository supplies the doorbell's mode action and the house location as flows.
 * Both flows are shared lazily with a replay of one, so later readers get the latest value. House
 * location emissions are merged into the UI state as they arrive. The confirm, remove and
 * mode-update actions run on the injected IO dispatcher: they mark the state PROCESSING, write
 * through the repository, and then set a final status.
 */
package com.brabefen.luna.cameras.settings.geofence

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellGeofenceNotificationMode
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.alarms_cameras_common.geofence.GeofenceViewModel
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.dagger.IODispatcher
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class DoorbellModeGeofenceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val geoFenceRepository: GeoFenceRepository,
    private val application: Application
) : AndroidViewModel(application), GeofenceViewModel {

    private val logger: Logger = LoggerFactory.getLogger("DoorbellModeGeofenceViewModel")

    /**
     * A missing key yields an empty ID rather than failing construction, and that value is passed
     * unchanged to every repository call.
     */
    private val doorbellId: String = savedStateHandle.get<String>("doorbell_id") ?: ""
    private val houseId: String = savedStateHandle.get<String>("house_id") ?: ""

    /**
     * confirmLocation writes this when no stored action exists yet, so the first confirmation
     * still stores an action for this camera with the entity's default modes.
     */
    private val defaultActionEntity = DoorbellModeGeoFenceActionEntity(
        houseId = houseId,
        cameraId = doorbellId
    )

    /**
     * Starts in editing mode with PROCESSING until a load or confirmation replaces the status.
     */
    private val mutableUiState = MutableStateFlow(
        BasicGeoFenceState(
            editingLocation = true,
            updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING
        )
    )

    private val doorbellGeofenceFlow = geoFenceRepository.getDoorbellModeGeofenceByCameraId(doorbellId)
    /**
     * The replay of one lets the coroutines below read the latest stored action with firstOrNull
     * instead of waiting for a new emission, and Lazily keeps the upstream alive for the view
     * model's scope once first collected.
     */
    val doorbellGeofenceAction = doorbellGeofenceFlow.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * The onEach side effect only runs while the shared flow is collected, first by
     * loadHouseLocation. Sharing then continues, so later location changes keep updating the
     * state. A null emission keeps the previous coordinates but clears storedHouseLocation.
     */
    private val houseLocationFlow =
        geoFenceRepository.getHouseLocationFlow(houseId).onEach { houseLocation ->
            logger.info("houseLocation updated -> $houseLocation")
            mutableUiState.update { uiState ->
                uiState.copy(
                    location = houseLocation?.location ?: uiState.location,
                    storedHouseLocation = houseLocation
                )
            }
        }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    override val geoFenceUiState: StateFlow<BasicGeoFenceState> = mutableUiState.asStateFlow()

    /**
     * Resets the status to IDLE so the screen stops showing the last result.
     */
    override fun clearErrorState() {
        mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE) }
    }


    override fun confirmLocation(location: LocationData) {
        viewModelScope.launch(dispatcher) {
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING) }

            geoFenceRepository.updateGeoFenceLocation(houseId, location.latitude, location.longitude)

            // firstOrNull suspends until the repository's first emission, and a null action falls
            // back to the default entity.
            val action = doorbellGeofenceAction.firstOrNull()
            geoFenceRepository.updateDoorbellModeGeofenceAction(action ?: defaultActionEntity)

            // Runs last, after both the location and the action are stored.
            geoFenceRepository.installGeofences(application, houseId)


            mutableUiState.update {
                it.copy(
                    editingLocation = false,
                    location = location,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.SUCCESS
                )
            }
        }
    }

    override fun editLocation() {
        mutableUiState.update { it.copy(editingLocation = true) }
    }

    /**
     * Launches a separate coroutine and returns immediately, so callers do not wait for the load
     * despite the suspend modifier.
     */
    override suspend fun loadHouseLocation() {
        viewModelScope.launch(dispatcher) {
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.LOADING) }
            val houseLocation = houseLocationFlow.firstOrNull()
            logger.info("loadHouseLocation, $houseLocation")
            mutableUiState.update {
                it.copy(
                    editingLocation = houseLocation == null,
                    location = houseLocation?.location,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.LOADED,
                    storedHouseLocation = houseLocation
                )
            }


            logger.info(mutableUiState.value.toString())
        }
    }

    override fun removeHouseLocation() {
        viewModelScope.launch(dispatcher) {
            logger.info("remove house location")
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING) }
            geoFenceRepository.deleteHouseLocation(houseId)
            // Clears both the displayed and the stored location and switches to editing so a new
            // location can be picked.
            mutableUiState.update {
                it.copy(
                    editingLocation = true,
                    location = null,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.LOADED,
                    storedHouseLocation = null
                )
            }
        }
    }


    /**
     * If no action is stored yet, nothing is written, but the status still goes from PROCESSING to
     * IDLE. The returned Job lets callers await or cancel the update.
     */
    fun updateDoorbellAwayModeAction(newMode: DoorbellGeofenceNotificationMode): Job = viewModelScope.launch(dispatcher) {
        mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING) }
        val action = doorbellGeofenceAction.firstOrNull()
        action?.let {
            val updatedAction = it.copy(awayMode = newMode)
            geoFenceRepository.updateDoorbellModeGeofenceAction(updatedAction)
        }
        mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE) }

    }

    /**
     * Same sequence as the away variant, but only homeMode changes and awayMode stays as stored.
     */
    fun updateDoorbellHomeModeAction(newMode: DoorbellGeofenceNotificationMode): Job = viewModelScope.launch(dispatcher) {
        mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING) }
        val action = doorbellGeofenceAction.firstOrNull()
        action?.let {
            val updatedAction = it.copy(homeMode = newMode)
            geoFenceRepository.updateDoorbellModeGeofenceAction(updatedAction)
        }
        mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE) }

    }
}
