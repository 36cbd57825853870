/*
 * Lets a setup screen name and create a custom location for a house, and lets it check a proposed
 * name before that. The caller sets the house id first. createNewLocation then checks the id and
 * the name, calls the repository and publishes the outcome. verifyLocationName only checks the
 * name locally. Both methods write to one state flow and do nothing while its value is Processing,
 * so a repeat tap during a request is dropped with only a warning logged.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.SetCustomLocationError
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel
class WASetupCreateLocationViewModel @Inject constructor(
    waRepository: WindowActuatorSetupHubRepository
) :
    ViewModel() {

    private val repository = waRepository

    /**
     * Starts as a success that wraps PageInitialization. All later states are written here, and
     * the UI sees them only through the read-only viewState.
     */
    private val viewStateFlow: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success.Factory.forInitialization(ViewState.PageInitialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = viewStateFlow.asStateFlow()

    // Houses
    internal var houseId: String = ""

    /**
     * houseId starts empty, so createNewLocation fails with ParameterError until this is called
     * with a non-empty id.
     */
    fun setHouseId(selectedHouseId: String) {
        houseId = selectedHouseId
    }

    fun createNewLocation(locationName: String) =
        viewModelScope.launch {
            if (viewStateFlow.value is ViewModelResult.Processing) {
                logger.warn("checkForCustomLocation processing")
                return@launch
            }

            // Processing is set before validation. Each validation failure below therefore
            // replaces it with a Failure; if it stayed Processing, the guard above would block
            // every later call.
            viewStateFlow.update {
                ViewModelResult.Processing.Factory.forEvent(
                    tag = "set_custom_device_location"
                )
            }

            if(houseId.isEmpty()) {
                logger.error("house id error")

                viewStateFlow.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        errorMessage = "",
                        cause = SetCustomLocationError.ParameterError
                    )
                }

                return@launch
            }

            // The name must be 1 to 40 characters long, measured by String.length. For example, 40
            // characters passes and 41 characters gives LengthError.
            if (locationName.isEmpty() || locationName.length > LOCATION_MAX_NAME_LENGTH) {
                logger.error("custom location name length error")

                viewStateFlow.update {
                    ViewModelResult.Failure.Factory.forEvent(
                        errorMessage = "",
                        cause = SetCustomLocationError.LengthError
                    )
                }

                return@launch
            }

            with(ViewModelException) {
                // The repository result is passed to handle, with one callback for success and one
                // for failure. Each callback replaces the Processing state set earlier.
                handle(repository.waCreateNewLocation(AddHouseLocationRequest(locationName = locationName), houseId),
                    onSuccess = { location ->
                        viewStateFlow.update {
                            // A null locationId or locationName on the returned location is
                            // replaced by an empty string.
                            ViewModelResult.Success.Factory.forEvent(
                                value = ViewState.CustomLocationSelected(locationId = location.locationId ?: "", locationName = location.locationName ?: "")
                            )
                        }
                    }, onFailure = { exception ->
                        val errorCode =
                            (exception.cause as? HttpException)?.code()

                        viewStateFlow.update {
                            // The error is chosen from the HTTP status of the exception's cause.
                            // For example, 409 gives DuplicateError. If the cause is not an
                            // HttpException, the code is null and the result is OtherError.
                            ViewModelResult.Failure.Factory.forEvent(
                                errorMessage = "",
                                cause =
                                //@formatter:off
                                if (errorCode == 400) SetCustomLocationError.InvalidHouseIdError else
                                if (errorCode == 403) SetCustomLocationError.ForbiddenError else
                                if (errorCode == 404) SetCustomLocationError.HouseNotFoundError else
                                if (errorCode == 409) SetCustomLocationError.DuplicateError
                                else SetCustomLocationError.OtherError
                            )
                        }
                        //@formatter:on
                    }
                    )
            }
        }

    /**
     * Uses the same length rule as createNewLocation but makes no house check and no network call.
     * It never sets Processing, so it cannot block itself or createNewLocation.
     */
    fun verifyLocationName(locationName: String) = viewModelScope.launch {
        if (viewStateFlow.value is ViewModelResult.Processing) {
            logger.warn("verifyLocationName processing")
            return@launch
        }

        if (locationName.isEmpty() || locationName.length > LOCATION_MAX_NAME_LENGTH) {
            logger.error("custom location name length error")

            viewStateFlow.update {
                ViewModelResult.Failure.Factory.forEvent(
                    errorMessage = "",
                    cause = SetCustomLocationError.LengthError
                )
            }

            return@launch
        }

        viewStateFlow.update {
            ViewModelResult.Success.Factory.forEvent(
                value = ViewState.LocationVerified
            )
        }
    }


    /**
     * The screen states carried inside the result wrapper. CustomLocationSelected holds the id and
     * name of the location the server returned.
     */
    sealed class ViewState {
        object PageInitialization : ViewState()

        data class CustomLocationSelected(val locationId: String, val locationName: String) :
            ViewState()

        object LocationVerified : ViewState()
    }

    /**
     * LOCATION_MAX_NAME_LENGTH is the inclusive upper bound that both name checks share. The
     * logger is named after the class's simple name.
     */
    companion object {
        // Location name length
        const val LOCATION_MAX_NAME_LENGTH = 40

        private val logger: Logger =
            LoggerFactory.getLogger(WASetupCreateLocationViewModel::class.java.simpleName)
    }

}
