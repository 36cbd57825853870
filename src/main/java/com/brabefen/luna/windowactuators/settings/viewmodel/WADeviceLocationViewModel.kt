/*
 * Holds the state for a screen that lists a house's locations and assigns one of them to a window
 * actuator hub device. Results are published on one ViewModelResult state flow, and save outcomes
 * also go out as booleans on a shared flow. getDeviceLocations and saveHouseLocationForHouseId
 * both set the state to Processing, then run repository calls on the injected IO dispatcher, and
 * finish with Success or Failure. While either request is in flight, a new call to either method
 * is dropped, so a finished result or reset must come before the next request.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.model.request.WAHubUpdateRequest
import com.brabefen.luna.windowactuators.model.settings.LocationListError
import com.brabefen.luna.windowactuators.model.settings.SaveDeviceLocationError
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Hilt builds this through WADeviceLocationViewModelFactory, which supplies the four assisted
 * values by their string keys; the dispatcher and both repositories are injected.
 */
@HiltViewModel(assistedFactory = WADeviceLocationViewModelFactory::class)
class WADeviceLocationViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val waRepository: WindowActuatorSettingsRepository,
    private val systemRepository: WindowActuatorSystemRepository,
    @Assisted("houseId") val houseId: String,
    @Assisted("systemId") private val systemId: String,
    @Assisted("deviceId") private val deviceId: String,
    @Assisted("deviceType") private val deviceType: AAEDeviceType,
) : ViewModel() {

    /**
     * Starts as a successful PageInitialization rather than Processing, so the guards in both
     * request methods let the first call through.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(Success.forInitialization(ViewState.PageInitialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()
    /**
     * Created with no replay, so a save outcome emitted while nothing collects is dropped, and
     * emit suspends until every current collector has received it.
     */
    private val mutableChangeSavedSuccessfully = MutableSharedFlow<Boolean>()
    val changeSavedSuccessfully: SharedFlow<Boolean> = mutableChangeSavedSuccessfully.asSharedFlow()

    /**
     * Also clears a Processing state, which lets a new request pass the guards even while an
     * earlier coroutine is still running; that coroutine's final update will then overwrite this
     * one.
     */
    fun reset() {
        mutableViewState.update {
           Success.forInitialization(ViewState.PageInitialization)
        }
    }

    fun getDeviceLocations() {
        // This check and the update below are separate steps, and the same guard is used by
        // saving, so a pending save also blocks a fetch.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("saveHouseLocationForHouseId processing")
            return
        }

        mutableViewState.update {
            Processing.forEvent(PROCESS_GET_DEVICE_LOCATIONS)
        }
        viewModelScope.launch(dispatcher) {

            // Checked after Processing is set, so an empty id still ends in a Failure state
            // instead of leaving the screen stuck in Processing.
            if (houseId.isEmpty()) {
                logger.error("getDeviceLocationsByHouseId WrongIdError")
                mutableViewState.update {
                    Failure.forEvent("", LocationListError.WrongIdError)
                }
                return@launch
            }

            val result = waRepository.waGetLocationsInHouse(houseId)
            // Errors thrown while handling the result are treated like a failed request
            try {
                when (result) {
                    is AuResult.Success -> {
                        val locations = result.value
                        // An empty list is still a Success; the whole list is wrapped in
                        // LocationsData.
                        mutableViewState.update { Success.forEvent(ViewState.LocationsData(locations)) }
                    }
                    is AuResult.Failure -> {
                        logger.error("getDeviceLocationsByHouseId FetchLocationError")
                        mutableViewState.update {
                            Failure.forEvent("", LocationListError.FetchLocationError)
                        }
                    }
                }
            } catch (e: Exception) {
                logger.error("getDeviceLocationsByHouseId FetchLocationError")
                mutableViewState.update {
                    Failure.forEvent("", LocationListError.FetchLocationError)
                }
            }
        }
    }

    fun saveHouseLocationForHouseId(locationId: String) {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.warn("saveHouseLocationForHouseId processing")
            return
        }

        mutableViewState.update {
            Processing.forEvent(PROCESS_SAVE_DEVICE_LOCATION)
        }
        viewModelScope.launch(dispatcher) {

            // Only the ids the save request needs are checked. False is emitted as well, so
            // collectors of changeSavedSuccessfully learn of the failure and not only viewState.
            if (systemId.isEmpty() || deviceId.isEmpty()) {
                logger.error("saveHouseLocationForHouseId WrongIdError")
                mutableViewState.update {
                    Failure.forEvent("", SaveDeviceLocationError.WrongIdError)
                }
                mutableChangeSavedSuccessfully.emit(false)
                return@launch
            }

            // The request body carries only the new locationId, and the device type is sent in the
            // string form produced by AAEDeviceType.toServerString.
            val result = waRepository.waUpdateHubSetting(
                data = WAHubUpdateRequest(locationId = locationId),
                systemId = systemId,
                deviceType = AAEDeviceType.toServerString(deviceType),
                deviceId = deviceId
            )
            // Errors thrown while handling the result are treated like a failed request
            try {
                when (result) {
                    is AuResult.Success -> {
                        // Fetch the updated system data after the hub setting change
                        systemRepository.getAllSystemDataFromApiAndUpdate(systemId)
                        // Success is set only after the system refresh returns. If that refresh
                        // throws, the catch reports SaveLocationError even though the hub update
                        // itself succeeded.
                        mutableViewState.update {
                            Success.forEvent(ViewState.SaveHouseLocationSuccess)
                        }
                        // Emitted after the state update, so a collector reacting to true already
                        // finds SaveHouseLocationSuccess in viewState.
                        mutableChangeSavedSuccessfully.emit(true)
                    }
                    is AuResult.Failure -> {
                        logger.error("saveHouseLocationForHouseId SaveLocationError")
                        mutableViewState.update {
                            Failure.forEvent("", SaveDeviceLocationError.SaveLocationError)
                        }
                        mutableChangeSavedSuccessfully.emit(false)
                    }
                }
            } catch (e: Exception) {
                logger.error("saveHouseLocationForHouseId SaveLocationError")
                mutableViewState.update {
                    Failure.forEvent("", SaveDeviceLocationError.SaveLocationError)
                }
                mutableChangeSavedSuccessfully.emit(false)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WADeviceLocationViewModel::class.java.simpleName)
        /**
         * Event keys given to Processing.forEvent, so observers can tell which of the two requests
         * is pending.
         */
        private const val PROCESS_GET_DEVICE_LOCATIONS = "get_device_locations"
        private const val PROCESS_SAVE_DEVICE_LOCATION = "save_device_location"
        const val LOCATION_MAX_NAME_LENGTH = 40
    }

    /**
     * Payloads carried inside ViewModelResult. The methods here produce PageInitialization,
     * LocationsData and SaveHouseLocationSuccess; failures go through Failure with the error types
     * instead.
     */
    sealed class ViewState {
        object PageInitialization : ViewState()
        object SaveHouseLocationSuccess : ViewState()
        data class LocationsDataSelected(val customLocation: UniversalDeviceLocation) : ViewState()
        data class LocationsData(val customLocation: List<UniversalDeviceLocation>) : ViewState()
    }
}
