/*
 * Holds the privacy-mode geofence settings screen for one house and one camera, both ids read from
 * saved state. Repository flows for the stored privacy-mode action and the house location are
 * shared once per ViewModel and merged into one mutable UI state, which is exposed read-only. Each
 * user action launches on the IO dispatcher, marks the state as busy, writes through the
 * repository, then sets a final status. The shared flows start only when first collected, so the
 * UI state reflects the repository only after something subscribes to them.
 */
package com.brabefen.luna.cameras.settings.geofence

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.alarms_cameras_common.geofence.GeofenceViewModel
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyGeofenceNotificationMode
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyModeGeoFenceAction
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DoorbellRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class PrivacyModeGeofenceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    private val geoFenceRepository: GeoFenceRepository,
    private val doorbellRepository: DoorbellRepository,
    private val application: Application
) : AndroidViewModel(application), GeofenceViewModel {

    private val logger: Logger = LoggerFactory.getLogger("DoorbellModeGeofenceViewModel")

    /**
     * Both ids are read once at construction and stay fixed for the ViewModel's lifetime.
     */
    val cameraId: String = savedStateHandle.get<String>("doorbell_id") ?: ""
    private val houseId: String = savedStateHandle.get<String>("house_id") ?: ""

    private val privacyModeGeofenceFlow: Flow<PrivacyModeGeoFenceAction?> = geoFenceRepository.getPrivacyModeGeofence(houseId)
    /**
     * Replays the latest action to late collectors, so the repository flow is collected once
     * however many readers there are; sharing starts on the first subscriber.
     */
    private val sharedActionFlow =
        privacyModeGeofenceFlow.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Used whenever no action is stored: disabled, toggle on arrival, text on leaving, covering
     * only this camera.
     */
    private val defaultAction = PrivacyModeGeoFenceAction(
        houseId = houseId,
        cameraIds = listOf(cameraId),
        enabled = false,
        arrivingMode = PrivacyModeGeoFenceAction.PrivacyModeArriving(PrivacyGeofenceNotificationMode.Toggle),
        leavingMode = PrivacyModeGeoFenceAction.PrivacyModeLeaving(PrivacyGeofenceNotificationMode.Text)
    )
    /**
     * A null from the repository becomes defaultAction, and each action's camera ids are copied
     * into the UI selection. The lambda touches mutableUiState, declared below, but it runs only
     * once collection begins after construction. stateIn seeds the value with defaultAction, so
     * first() never waits.
     */
    private val actionState = sharedActionFlow
        .map { it ?: defaultAction }
        .onEach { action ->
            mutableUiState.update {
                it.copy(selectedCameras = action.cameraIds)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Lazily, defaultAction)

    /**
     * Every location emission is logged and merged into the UI state. A null emission keeps the
     * location already on screen but clears storedHouseLocation; for example, after a delete the
     * map pin stays until removeHouseLocation resets it.
     */
    private val houseLocationFlow =
        geoFenceRepository.getHouseLocationFlow(houseId)
            .onEach {
                logger.info("houseLocation updated -> $it")
                mutableUiState.update { state ->
                    val location = it?.location ?: state.location
                    state.copy(
                        location = location,
                        storedHouseLocation = it
                    )
                }
            }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Starts in edit mode with a PROCESSING status and only the current camera selected, until a
     * load call replaces these.
     */
    private val mutableUiState = MutableStateFlow(
        PrivacyModeGeoFenceState(
            editingLocation = true,
            updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING,
            selectedCameras = listOf(cameraId)
        )
    )

    private val uiStateFlow = mutableUiState.asStateFlow()

    override val geoFenceUiState: StateFlow<PrivacyModeGeoFenceState>
        get() = uiStateFlow
    val privacyModeGeofenceActionOrDefault: StateFlow<PrivacyModeGeoFenceAction>
        get() = actionState

    /**
     * Resets the status to IDLE whatever it was before, which lets the screen dismiss an error or
     * success indicator.
     */
    override fun clearErrorState() {
        mutableUiState.update {
            it.copy(
                updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE
            )
        }
    }

    /**
     * Steps run in order: mark PROCESSING, save the coordinates, create an action if none exists,
     * install geofences, then leave edit mode with SUCCESS. The install comes after both writes.
     */
    override fun confirmLocation(location: LocationData) {
        viewModelScope.launch(ioDispatcher) {
            mutableUiState.update {
                it.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING
                )
            }
            geoFenceRepository.updateGeoFenceLocation(houseId, location.latitude, location.longitude)
            // On the shared flow this suspends until the repository has emitted once, or returns
            // the replayed value. Null means no action is stored yet, so confirming a location for
            // the first time creates an enabled default action.
            if(sharedActionFlow.firstOrNull() == null) {
                geoFenceRepository.updatePrivacyModeGeofenceAction(
                    defaultAction.copy(
                        enabled = true
                    )
                )
            }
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
        mutableUiState.update {
            it.copy(editingLocation = true)
        }
    }

    /**
     * Loads the house's doorbells from the database and looks up this camera's display name among
     * them. The name is null when no doorbell's ID matches cameraId.
     */
    fun loadHouseCameras() =
        viewModelScope.launch(ioDispatcher) {
            val houseDoorbells = doorbellRepository.doorbellsFromDB(houseId)
            mutableUiState.update { state ->
                state.copy(
                    allCameras = houseDoorbells,
                    currentCameraName = houseDoorbells.firstOrNull { it.getID() == cameraId }?.name
                )
            }
        }

    /**
     * The function returns as soon as the coroutine is launched, so a caller does not wait for the
     * LOADED status.
     */
    override suspend fun loadHouseLocation() {
        viewModelScope.launch(ioDispatcher) {
            mutableUiState.update {
                it.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.LOADING
                )
            }
            // Takes the first location the shared flow delivers. The flow's own onEach may update
            // the state too; the update below then sets LOADED and the stored values explicitly.
            val storedLocation =
                houseLocationFlow
                    .firstOrNull()
            logger.info("loadHouseLocation, $storedLocation")
            // With no stored location the screen opens in edit mode, for example on first setup.
            mutableUiState.update { state ->
                state.copy(
                    editingLocation = (storedLocation == null),
                    location = storedLocation?.location,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.LOADED,
                    storedHouseLocation = storedLocation
                )
            }
        }
    }

    /**
     * Deletes the stored location, then resets the screen to edit mode with no location and a
     * LOADED status.
     */
    override fun removeHouseLocation() {
        viewModelScope.launch(ioDispatcher) {
            logger.info("remove house location")
            mutableUiState.update {
                it.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING
                )
            }
            geoFenceRepository.deleteHouseLocation(houseId)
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

    fun selectCameras(selectedCameras: List<String>) =
        viewModelScope.launch(ioDispatcher) {
            mutableUiState.update {
                it.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING
                )
            }
            // Reading the StateFlow returns its current value at once. If the repository has not
            // emitted yet, that is defaultAction, so the write is based on the defaults.
            val action = privacyModeGeofenceActionOrDefault.first()
            geoFenceRepository.updatePrivacyModeGeofenceAction(
                action.copy(
                    cameraIds = selectedCameras
                )
            )
            mutableUiState.update {
                it.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE
                )
            }
            // The selection is set directly after the write. actionState's onEach also sets it
            // again when the repository emits the saved action.
            mutableUiState.update { it.copy(selectedCameras = selectedCameras) }
        }

    /**
     * Only the arriving mode changes; the enabled flag, cameras and leaving mode are copied from
     * the current action.
     */
    fun updatePrivacyModeArriving(newMode: PrivacyGeofenceNotificationMode) =
        viewModelScope.launch(ioDispatcher) {
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING) }
            val action = privacyModeGeofenceActionOrDefault.first()
            geoFenceRepository.updatePrivacyModeGeofenceAction(
                action.copy(
                    arrivingMode = PrivacyModeGeoFenceAction.PrivacyModeArriving(newMode)
                )
            )
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE) }
        }

    fun updatePrivacyModeGeofenceEnabled(enabled: Boolean) = viewModelScope.launch(ioDispatcher) {
        mutableUiState.update {
            it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING)
        }
        val action = privacyModeGeofenceActionOrDefault.first()

        geoFenceRepository.updatePrivacyModeGeofenceAction(action.copy(enabled = enabled))
        // Geofences are reinstalled after the write so that the enabled flag takes effect, unlike
        // the mode and camera changes.
        geoFenceRepository.installGeofences(application, houseId)
        mutableUiState.update {
            it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE)
        }
    }

    /**
     * Mirrors updatePrivacyModeArriving, changing only the leaving mode.
     */
    fun updatePrivacyModeLeaving(newMode: PrivacyGeofenceNotificationMode) =
        viewModelScope.launch(ioDispatcher) {
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING) }
            val action = privacyModeGeofenceActionOrDefault.first()
            geoFenceRepository.updatePrivacyModeGeofenceAction(
                action.copy(
                    leavingMode = PrivacyModeGeoFenceAction.PrivacyModeLeaving(newMode)
                )
            )
            mutableUiState.update { it.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE) }
        }
}
