/*
 * Holds the geofence settings screen state for one alarm hub: the stored house location, the arm
 * and disarm reminder switches and the set of alarm areas the geofence acts on. Two repository
 * flows, keyed by the hub's house id, push stored data into one MutableStateFlow. Each user action
 * either edits that state in memory or writes through GeoFenceRepository and reinstalls the
 * geofences. Writes run on the injected IO dispatcher in viewModelScope and move
 * updatingGeofenceSettings through PROCESSING to SUCCESS, FAILURE or IDLE. Area selection stays
 * local until updateGeofenceAreas stores it.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.alarms_cameras_common.geofence.GeofenceViewModel
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.alarms_cameras_common.geofence.UpdatingGeofenceSettings
import com.brabefen.luna.dagger.IODispatcher
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Built through AlarmGeoFenceViewModelFactory, which supplies the AlarmHub at runtime while Hilt
 * injects the dispatcher, repository and application.
 */
@HiltViewModel(assistedFactory = AlarmGeoFenceViewModelFactory::class)
class AlarmGeoFenceViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val repository: GeoFenceRepository,
    @Assisted val alarm: AlarmHub,
    private val application: Application,
) : AndroidViewModel(application), GeofenceViewModel {

    private val logger = LoggerFactory.getLogger(AlarmGeoFenceViewModel::class.java)
    /**
     * Starts with every area of the hub selected, and the repository flows below fill in location,
     * reminders and stored areas once they emit. It is declared before those flows because their
     * onEach blocks write to it, and the eagerly shared one may start collecting while the object
     * is still being built.
     */
    private val mutableUiState = MutableStateFlow(
        AlarmGeoFenceState(
            areas = alarm.areas,
        )
    )
    override val geoFenceUiState: StateFlow<AlarmGeoFenceState> = mutableUiState.asStateFlow()

    // Share the house location among observers and keep the state in sync with it
    private val houseLocationFlow = repository.getHouseLocationFlow(alarm.houseId)
        .onEach { houseLocation ->
            logger.info("houseLocation updated -> $houseLocation")
            // A null house location keeps the last coordinates in state but clears
            // storedHouseLocation. Because this flow is shared Lazily, the block runs only once
            // something collects it, such as loadHouseLocation.
            mutableUiState.update { currentState ->
                currentState.copy(
                    location = houseLocation?.location ?: currentState.location,
                    storedHouseLocation = houseLocation,
                )
            }
        }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    /**
     * Shared Eagerly with replay 1, so it is collected from construction on. Its latest value is
     * what loadAlarmGeoFenceActionEntity and isAlarmGeofenceEnabled read.
     */
    private val alarmGeoFenceFlow = repository.getAlarmGeoFenceFlow(alarm.houseId)
        .onEach { currentAlarmGeoFence ->
            logger.info("currentAlarmGeoFence: ${currentAlarmGeoFence}")
            // Every emission marks the state LOADED, including a null one meaning no stored fence.
            // A stored fence replaces location, areas and both reminder flags, so an unsaved area
            // selection is overwritten whenever the repository emits again.
            mutableUiState.update { currentState ->
                val loadedState = currentState.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.LOADED,
                )
                currentAlarmGeoFence?.let { fence ->
                    loadedState.copy(
                        location = fence.geoFenceEntity.location,
                        storedHouseLocation = fence.geoFenceEntity,
                        areas = fence.alarmGeoFenceActionEntity.areas,
                        armReminder = fence.alarmGeoFenceActionEntity.armReminder,
                        disarmReminder = fence.alarmGeoFenceActionEntity.disarmReminder,
                    )
                } ?: loadedState
            }
        }
        .shareIn(
            viewModelScope,
            SharingStarted.Eagerly,
            replay = 1
        )
    /**
     * True only when a fence is stored and at least one reminder is on. For example, armReminder
     * false and disarmReminder true gives true, while a null fence gives false. It reads false
     * until the first emission arrives.
     */
    val isAlarmGeofenceEnabled: StateFlow<Boolean> = alarmGeoFenceFlow
        .map { fence -> fence != null && (fence.alarmGeoFenceActionEntity.armReminder || fence.alarmGeoFenceActionEntity.disarmReminder) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = false,
        )
    /**
     * Returns false at the first location permission not granted. From API 29 (VERSION_CODES.Q)
     * background location is required as well, so a device with only fine and coarse location
     * granted reports false there.
     */
    private fun checkPermissions(context: Context): Boolean {
        logger.info("checkPermissions")
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        for (permission in permissions) {
            val result = ContextCompat.checkSelfPermission(context, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                logger.info("checkPermissions false")
                return false
            }
        }
        logger.info("checkPermissions true")
        return true
    }
    /**
     * Suspends until the shared fence flow has a value, which is the replayed one if it already
     * emitted. With no stored fence it builds a fresh entity for this hub from its house id, alarm
     * id and all of its areas.
     */
    suspend fun loadAlarmGeoFenceActionEntity(): AlarmGeoFenceActionEntity {
        val alarmGeofenceAction = alarmGeoFenceFlow.firstOrNull()
        return alarmGeofenceAction?.alarmGeoFenceActionEntity ?: AlarmGeoFenceActionEntity(
            houseId = alarm.houseId,
            alarmId = alarm.id,
            areas = alarm.areas,
        )
    }
    /**
     * Only resets the progress status to IDLE; location, areas and reminders stay as they are.
     */
    override fun clearErrorState() {
        mutableUiState.update { currentState ->
            currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE)
        }
    }

    /**
     * Hides the editor and shows PROCESSING at once, then stores the coordinates. The state takes
     * the new location only after the geofences are installed.
     */
    override fun confirmLocation(location: LocationData) {
        viewModelScope.launch(dispatcher) {
            mutableUiState.update { currentState ->
                currentState.copy(
                    editingLocation = false,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING
                )
            }
            repository.updateGeoFenceLocation(
                alarm.houseId,
                location.latitude,
                location.longitude
            )
            // When no action is stored yet, one is created with both reminders switched on; an
            // existing action keeps its reminder settings.
            val geofenceAction = repository.getAlarmGeoFenceAction(alarm.houseId)
            if (geofenceAction == null) {
                repository.upsertAlarmGeoFenceAction(
                    alarmGeoFenceActionEntity = loadAlarmGeoFenceActionEntity().copy(
                        armReminder = true,
                        disarmReminder = true,
                    )
                )
            }
            // Installed after the location update and the action write so the geofences are built
            // from the new coordinates and their first trigger finds the reminders stored.
            repository.installGeofences(application, alarm.houseId)
            mutableUiState.update { currentState ->
                currentState.copy(
                    location = location,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.SUCCESS
                )
            }
        }
    }

    /**
     * Changes only the in-memory selection; nothing is stored until updateGeofenceAreas runs.
     */
    fun deselectAllAreas() {
        mutableUiState.update { currentState ->
            currentState.copy(areas = emptyList())
        }
    }

    /**
     * Builds the new list from the current value. List.minus drops only the first matching id,
     * which is enough because selectArea never adds a duplicate. For example, ["a","b"] minus "b"
     * gives ["a"], and an id not in the list leaves it unchanged.
     */
    fun deselectArea(areaId: String) {
        val areas = geoFenceUiState.value.areas.minus(areaId)
        mutableUiState.update { currentState ->
            currentState.copy(areas = areas)
        }
    }

    override fun editLocation() {
        mutableUiState.update { currentState ->
            currentState.copy(editingLocation = true)
        }
    }

    /**
     * Although declared suspend, it launches its own coroutine and returns at once, so callers
     * cannot wait for the load to finish.
     */
    override suspend fun loadHouseLocation() {
        viewModelScope.launch(dispatcher) {
            mutableUiState.update { currentState ->
                currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.LOADING)
            }
            // Wait for the first house location emitted by the shared flow
            val geofenceEntity = houseLocationFlow.firstOrNull()
            logger.info("loadHouseLocation, $geofenceEntity")
            // When no location is stored, the screen switches into editing and location is
            // cleared. Unlike the flow's onEach, a null here does not keep earlier coordinates.
            mutableUiState.update { currentState ->
                currentState.copy(
                    editingLocation = geofenceEntity == null,
                    location = geofenceEntity?.location,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.LOADED,
                    storedHouseLocation = geofenceEntity
                )
            }
            logger.info(mutableUiState.value.toString())
        }
    }

    /**
     * The shown location stays in state, editingLocation true opens the editor, and the status
     * returns to IDLE rather than SUCCESS.
     */
    override fun removeHouseLocation() {
        viewModelScope.launch(dispatcher) {
            logger.info("remove house location")
            mutableUiState.update { currentState ->
                currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING)
            }
            repository.deleteHouseLocation(alarm.houseId)

            mutableUiState.update { currentState ->
                currentState.copy(
                    editingLocation = true,
                    updatingGeofenceSettings = UpdatingGeofenceSettings.IDLE,
                    storedHouseLocation = null,
                )
            }
        }
    }

    /**
     * Restores the hub's full area list, again only in memory.
     */
    fun selectAllAreas() {
        mutableUiState.update { currentState ->
            currentState.copy(areas = alarm.areas)
        }
    }

    /**
     * Adding an id that is already present leaves the list as it is, which keeps ids unique. For
     * example, ["a"] plus "a" stays ["a"], and plus "b" becomes ["a","b"].
     */
    fun selectArea(areaId: String) {
        val areas = geoFenceUiState.value.areas
        val newAreas = if (areaId in areas) {
            areas
        } else {
            areas.plus(areaId)
        }
        mutableUiState.update { currentState ->
            currentState.copy(areas = newAreas)
        }
    }

    /**
     * Returns the launched Job. It reads the stored action, or the default from
     * loadAlarmGeoFenceActionEntity, changes only armReminder, stores it and reinstalls the
     * geofences. Any exception in these steps ends in FAILURE and leaves armReminder in state
     * untouched.
     */
    fun updateArmingReminder(newValue: Boolean) = viewModelScope.launch(dispatcher) {
        mutableUiState.update { currentState ->
            currentState
                .copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING)
        }
        try {
            val geoAction = loadAlarmGeoFenceActionEntity()
            repository.upsertAlarmGeoFenceAction(
                alarmGeoFenceActionEntity = geoAction.copy(armReminder = newValue),
            )
            repository.installGeofences(application, alarm.houseId)
            mutableUiState.update { currentState ->
                currentState.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.SUCCESS,
                    armReminder = newValue,
                )
            }
            repository.dumpToLog()
        } catch (e: Exception) {
            logger.error("Failed to update value of geo fence arming reminder: $e")
            mutableUiState.update { currentState ->
                currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.FAILURE)
            }
        }
    }

    /**
     * Follows the same steps as updateArmingReminder but changes only disarmReminder, so the
     * stored arm setting is kept.
     */
    fun updateDisarmingReminder(newValue: Boolean) = viewModelScope.launch(dispatcher) {
        mutableUiState.update { currentState ->
            currentState
                .copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING)
        }
        try {
            val geoAction = loadAlarmGeoFenceActionEntity()
            repository.upsertAlarmGeoFenceAction(
                alarmGeoFenceActionEntity = geoAction.copy(disarmReminder = newValue),
            )
            repository.installGeofences(application, alarm.houseId)
            mutableUiState.update { currentState ->
                currentState.copy(
                    updatingGeofenceSettings = UpdatingGeofenceSettings.SUCCESS,
                    disarmReminder = newValue,
                )
            }
            repository.dumpToLog()
        } catch (e: Exception) {
            logger.error("Failed to update value of geo fence disarming reminder: $e")
            mutableUiState.update { currentState ->
                currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.FAILURE)
            }
        }
    }

    /**
     * Writes the area selection currently held in UI state onto the stored action, keeping its
     * reminder flags, then reinstalls the geofences. The state's areas are left unchanged on
     * success.
     */
    fun updateGeofenceAreas() = viewModelScope.launch(dispatcher) {
        mutableUiState.update { currentState ->
            currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.PROCESSING)
        }
        try {
            val geoAction = loadAlarmGeoFenceActionEntity()
            repository.upsertAlarmGeoFenceAction(
                alarmGeoFenceActionEntity = geoAction.copy(areas = geoFenceUiState.value.areas),
            )
            repository.installGeofences(application, alarm.houseId)
            mutableUiState.update { currentState ->
                currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.SUCCESS)
            }
            repository.dumpToLog()
        } catch (e: Exception) {
            mutableUiState.update { currentState ->
                currentState.copy(updatingGeofenceSettings = UpdatingGeofenceSettings.FAILURE)
            }
            logger.error("Failed to update value of geo fence areas: $e")
        }
    }

    /**
     * Rechecks the permissions against the given context on each call and stores the result in
     * state.
     */
    fun updatePermissionsGranted(context: Context) {
        mutableUiState.update { currentState ->
            currentState.copy(permissionsGranted = checkPermissions(context = context))
        }
    }
}
