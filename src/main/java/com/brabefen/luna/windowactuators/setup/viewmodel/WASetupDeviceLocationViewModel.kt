/*
 * Drives a setup screen where the user picks a location for a device within a house. setHouseId
 * must be called first, because every action branches on whether a house id is set.
 * getDeviceLocations then loads the house's locations through the repository, and
 * continueWithHouseLocation passes the chosen one on. Every outcome is published as a
 * ViewModelResult wrapping a ViewState on one state flow, while failure banners travel separately
 * on a shared flow. The state flow also acts as a busy flag: the two launching actions return
 * early while it holds Processing, and reset puts it back to the initial page state.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.ui.common.universal.location.BannerState
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.model.setup.LocationListError
import com.brabefen.luna.windowactuators.model.setup.SaveDeviceLocationError
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class WASetupDeviceLocationViewModel @Inject constructor(waRepository: WindowActuatorSetupHubRepository) : ViewModel() {

    private val repository = waRepository
    /**
     * Starts as a successful initialization so the screen can render before any action runs.
     */
    private val stateFlow = MutableStateFlow<ViewModelResult<ViewState>>(Success.forInitialization(ViewState.PageInitialization))
    val viewState = stateFlow.asStateFlow()
    /**
     * With default settings this flow has no replay, so a banner emitted while nothing is
     * collecting is not delivered later.
     */
    private val bannerFlow = MutableSharedFlow<BannerState>()
    internal val bannerState = bannerFlow.asSharedFlow()

    /**
     * An empty string means no house has been chosen yet.
     */
    internal var houseId = ""

    sealed class ViewState {
        object PageInitialization : ViewState()
        data class LocationsData(val customLocation: List<UniversalDeviceLocation>) : ViewState()
        data class LocationsDataSelected(
            val selectedLocation: UniversalDeviceLocation?
        ) : ViewState()
        object BackToPreviousScreen: ViewState()
        object BackToChooseHouseScreen: ViewState()
    }

    fun clearBannerState() = viewModelScope.launch {
        bannerFlow.emit(BannerState.NO_BANNER)
    }

    fun continueWithHouseLocation(location: UniversalDeviceLocation?) = viewModelScope.launch {
        // A call made while another action is in flight is dropped, not queued.
        if (stateFlow.value is Processing) {
            logger.warn("processing at continueWithHouseLocationId in WASetupDeviceLocationViewModel")
            return@launch
        }

        stateFlow.update { Processing.forEvent(SAVE_DEVICE_LOCATION) }

        // Nothing is saved here: a non-empty house id is enough to pass the selected location,
        // which may be null, on as LocationsDataSelected.
        if (houseId.isNotEmpty()) {
            stateFlow.update {
                Success.forEvent(
                    value = ViewState.LocationsDataSelected(selectedLocation = location)
                )
            }
        } else {
            logger.error("continueWithHouseLocationId WrongIdError")
            // Unlike the same check in getDeviceLocations, this failure also raises a failure
            // banner.
            stateFlow.update { Failure.forEvent(errorMessage = "", cause = SaveDeviceLocationError.WrongIdError) }
            bannerFlow.emit(BannerState.BANNER_FAILURE)
        }
    }

    fun getDeviceLocations() = viewModelScope.launch {
        if (stateFlow.value is Processing) {
            logger.warn("processing at getDeviceLocations in WASetupDeviceLocationViewModel")
            return@launch
        }

        stateFlow.update { Processing.forEvent(GET_DEVICE_LOCATIONS) }

        // The check runs after entering Processing, so the Failure replaces Processing and later
        // calls are not blocked.
        if (houseId.isEmpty()) {
            logger.error("getDeviceLocations WrongIdError")
            stateFlow.update { Failure.forEvent(errorMessage = "", cause = LocationListError.WrongIdError) }
            return@launch
        }

        ViewModelException.handle(
            repository.waGetLocationsInHouse(houseId = houseId),
            onSuccess = { locations ->
                stateFlow.update {
                    Success.forEvent(value = ViewState.LocationsData(customLocation = locations))
                }
            },
            onFailure = { exception ->
                logger.error("getDeviceLocations FetchLocationError")
                stateFlow.update {
                    // The status comes from the wrapped cause, so a 403 response becomes
                    // ForbiddenError, while a cause that is not an HttpException gives a null code
                    // and falls to OtherError.
                    Failure.forEvent(errorMessage = "", cause = when ((exception.cause as? HttpException)?.code()) {
                        400 -> LocationListError.InvalidHouseIdError
                        403 -> LocationListError.ForbiddenError
                        404 -> LocationListError.HouseNotFoundError
                        else -> LocationListError.OtherError
                    })
                }
            }
        )
    }

    /**
     * Has no Processing guard and runs synchronously, so it can replace an in-flight state;
     * without a house id the user goes back to choosing a house.
     */
    fun handleBack() {
        if (houseId.isNotEmpty()) {
            stateFlow.update { Success.forEvent(ViewState.BackToPreviousScreen) }
        } else {
            stateFlow.update { Success.forEvent(ViewState.BackToChooseHouseScreen) }
        }
    }

    /**
     * Drops whatever result is current, so the next action is never blocked by a stale Processing
     * state.
     */
    fun reset() = stateFlow.update { Success.forInitialization(ViewState.PageInitialization) }

    fun setHouseId(selectedHouseId: String) {
        houseId = selectedHouseId
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(WASetupDeviceLocationViewModel::class.java.simpleName)

        /**
         * Event tags given to Processing.forEvent to mark which operation is running.
         */
        private const val SAVE_DEVICE_LOCATION = "save_device_location"
        private const val GET_DEVICE_LOCATIONS = "get_device_locations"
    }
}
