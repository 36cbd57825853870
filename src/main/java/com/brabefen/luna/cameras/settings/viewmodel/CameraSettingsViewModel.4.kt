package com.brabefen.luna.cameras.settings.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.DoorbellData
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.premium.SubscriptionsRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier.OnModelStateChangedListener
import com.raizlabs.android.dbflow.structure.BaseModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

@HiltViewModel
class CameraSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val doorbellRepository: DoorbellRepository,
    private val lockRepository: LockRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val geoFenceRepository: GeoFenceRepository,
    private val directModelNotifier: DirectModelNotifier,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(CameraSettingsViewModel::class.java)
    }

    /**
     * The state starts as Processing, so observers see a loading result until the first doorbell
     * is handled.
     */
    private val cameraViewStateFlow = MutableStateFlow<ViewModelResult<CameraViewState>>(
        ViewModelResult.Processing.Factory.forEvent()
    )
    val cameraViewState = cameraViewStateFlow.asStateFlow()

    /**
     * A missing navigation argument becomes an empty string rather than null, so every lookup
     * below takes a non-null id.
     */
    private val cameraId: String = savedStateHandle.get<String>("doorbell_id") ?: ""
    private val houseId = savedStateHandle.get<String>("house_id") ?: ""

    private val defaultDoorbellGeofence = DoorbellModeGeoFenceActionEntity(
        houseId = houseId,
        cameraId = cameraId,
    )

    /**
     * Collection starts with the first subscriber and then never stops. The value stays null until
     * the repository emits.
     */
    private val doorbellModeGeofence = geoFenceRepository.getDoorbellModeGeofenceByCameraId(cameraId)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * A null geofence is swapped for a default entity built from this house and camera id, so
     * subscribers always get a non-null value.
     */
    val doorbellGeofence = doorbellModeGeofence.map {
        it ?: return@map defaultDoorbellGeofence
        it
    }.stateIn(viewModelScope, SharingStarted.Lazily, defaultDoorbellGeofence)

    private val privacyModeGeofenceFlow = geoFenceRepository.getPrivacyModeGeofence(houseId)
    val privacyModeGeofence =
        privacyModeGeofenceFlow.stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val houseLocationFlow = geoFenceRepository.getHouseLocationFlow(houseId)
    val houseLocation =
        houseLocationFlow.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /*
     * Update state to provide feedback of user interactions
     */
    private val changeSettingState = MutableStateFlow(ChangeSettingViewState())
    val changeSettingViewState = changeSettingState.asStateFlow()

    private val changeIntSettingFlow = MutableStateFlow(ChangeIntSettingViewState())
    val changeIntSettingState = changeIntSettingFlow.asStateFlow()

    private val changeNameSettingState = MutableStateFlow(ChangeNameSettingViewState())
    val changeNameSettingViewState = changeNameSettingState.asStateFlow()

    private val linkCameraState = MutableStateFlow(LinkCameraToLockState())
    val linkCameraToLockState = linkCameraState.asStateFlow()

    private val removeDeviceState = MutableStateFlow(RemoveDeviceViewState())
    val removeDeviceViewState = removeDeviceState.asStateFlow()

    private val messageState = MutableStateFlow("")
    val messageViewState = messageState.asStateFlow()

    private val selectedValueState = MutableStateFlow<String?>(null)
    val selectedValueViewState = selectedValueState.asStateFlow()

    private val firmwareState = MutableStateFlow(FirmwareViewState(updateAvailable = false))
    val firmwareState2 = firmwareState.asStateFlow()

    private val customSettingState = MutableStateFlow(CustomSettingFlowViewState())
    val customSettingState2 = customSettingState.asStateFlow()

    /**
     * null means the subscription check has not run yet. false covers both "not offered" and "no
     * data".
     */
    private val onboardingState = MutableStateFlow<Boolean?>(null)
    val onboardingViewState = onboardingState.asStateFlow()

    private var dbChangesJob: Job? = null

    /**
     * The notifier reports changes to every DoorbellData row, so only saves of this camera's row
     * are passed on. Other actions are only logged.
     */
    private val doorbellModelListener = OnModelStateChangedListener<DoorbellData> { model, modelAction ->
        when (modelAction) {
            BaseModel.Action.SAVE -> {
                if (model.doorbellID == cameraId) {
                    j(Doorbell(model))
                }
            }
            else -> {
                LOG.debug("{} ignored", modelAction)
            }
        }
    }

    private suspend fun checkOnboardingAvailability(serial: String) {
        val availability = subscriptionsRepository.getSubscriptionsAvailabilityForDevice(serial)
        // A missing availability or missing entry points count as false, not as unknown.
        onboardingState.value = availability?.entryPoints?.onboarding == true
    }

    /**
     * This drops the whole int-setting state. clearChangeSaved only resets the result fields.
     */
    fun clearChangeIntSettingViewState() {
        LOG.debug("clearChangeIntSettingViewState")
        changeIntSettingFlow.update { ChangeIntSettingViewState() }
    }

    /**
     * Only the one-shot result fields go back to null. All other fields in each state are kept.
     */
    fun clearChangeSaved() {
        LOG.debug("clearChangeSaved")
        changeIntSettingFlow.update { old -> old.copy(savedSuccessfully = null) }
        changeSettingState.update { old ->
            old.copy(
                savedSuccessfully = null,
                successResId = null,
                failureResId = null,
            )
        }
        changeNameSettingState.update { old -> old.copy(savedSuccessfully = null) }
        removeDeviceState.update { old -> old.copy(savedSuccessfully = null) }
        customSettingState.update { old -> old.copy(savedSuccessfully = null) }
        linkCameraState.update { old -> old.copy(savedSuccessfully = null) }
    }

    fun clearFirmwareState() {
        // This restores the initial firmware value set at construction.
        firmwareState.value = FirmwareViewState(updateAvailable = false)
    }

    /**
     * This work runs on the injected dispatcher. The onboarding check only runs when the doorbell
     * exists in the database.
     */
    fun loadDoorbellAndRegister() = viewModelScope.launch(dispatcher) {
        val doorbell = doorbellRepository.doorbellFromDB(cameraId)
        doorbell?.let { checkOnboardingAvailability(it.serial) }
        // The listener is registered only when j returns true for the loaded doorbell.
        if (j(doorbell)) {
            directModelNotifier.registerForModelStateChanges(
                DoorbellData::class.java,
                doorbellModelListener
            )
        }
    }

}
