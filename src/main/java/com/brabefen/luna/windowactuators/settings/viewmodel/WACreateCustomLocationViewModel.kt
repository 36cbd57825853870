/*
 * Validates a user-entered location name and asks the repository to create it as a custom location
 * in one house, reporting progress and outcome through a single state flow that the screen reads
 * as viewState. checkForCustomLocation moves the state to Processing and then to Success with the
 * created location, or to Failure. verifyLocationName only checks the name length and never
 * contacts the repository. reset returns the flow to its initial page state. A Processing value
 * acts as a guard, so a call made while a create is running logs a warning and returns. Each
 * failure carries a SetCustomLocationError that separates length, duplicate-name and other errors.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.SetCustomLocationError
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

import retrofit2.HttpException

/**
 * View model for creating a custom location for a window actuator
 *
 * @property dispatcher the dispatcher to use for retrieving response
 * @property waRepository the repository for locations
 * @property houseId the house id of the device
 */
@HiltViewModel(assistedFactory = WACreateCustomLocationViewModelFactory::class)
class WACreateCustomLocationViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val waRepository: WindowActuatorSettingsRepository,
    @Assisted private val houseId: String
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(WACreateCustomLocationViewModel::class.java.simpleName)
        /**
         * Names must have 1 to 40 characters inclusive, counted by String.length, and both name
         * checks enforce this limit.
         */
        const val LOCATION_MAX_NAME_LENGTH = 40
        // When creating a location in table, there might be a conflict (duplicate name) and
        // need to handle 409 error code
        const val CREATE_LOCATION_CONFLICT_ERROR_CODE = 409
    }

    /**
     * PageInitialization holds before any action, LocationVerified follows a passing name check,
     * and CustomLocationSelected carries the created location's id and name.
     */
    sealed class ViewState {
        object PageInitialization : ViewState()
        object LocationVerified : ViewState()
        data class CustomLocationSelected(val locationId: String, val locationName: String): ViewState()
    }

    /**
     * The flow starts as an initialization success rather than Processing, so the first call is
     * not turned away by the Processing guard.
     */
    private val state = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forInitialization(
            ViewState.PageInitialization
        )
    )

    val viewState = state.asStateFlow()

    fun checkForCustomLocation(locationName: String) = viewModelScope.launch(dispatcher) {
        // getAndUpdate sets Processing and returns the prior value in one atomic step, so when two
        // calls race, only the one that saw a non-Processing value goes on.
        val previous = state.getAndUpdate {
            if (it is ViewModelResult.Processing) it
            else ViewModelResult.Processing.forEvent("set_custom_device_location")
        }
        if (previous is ViewModelResult.Processing) {
            logger.warn("checkForCustomLocation processing")
            return@launch
        }

        state.update {
            ViewModelResult.Processing.forEvent("set_custom_device_location")
        }

        // The house id is checked before the name, so an empty house id reports OtherError even
        // when the name is also invalid.
        if (houseId.isEmpty()) {
            logger.error("house id error")
            state.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    cause = SetCustomLocationError.OtherError
                )
            }
            return@launch
        }

        // For example, an empty name or a 41-character name gives LengthError and sends no
        // request, while a 40-character name passes.
        if (locationName.isEmpty() || locationName.length > LOCATION_MAX_NAME_LENGTH) {
            logger.error("custom location name length error")
            state.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    cause = SetCustomLocationError.LengthError
                )
            }
            return@launch
        }

        val request = AddHouseLocationRequest(
            locationName = locationName
        )

        val result = waRepository.waCreateNewLocation(request, houseId)
        try {
            when (result) {
                is AuResult.Success -> {
                    // A null id or name in the response becomes an empty string in
                    // CustomLocationSelected.
                    val response = result.value as UniversalDeviceLocation
                    state.update { ViewModelResult.Success.forEvent(ViewState.CustomLocationSelected(response.locationId ?: "",
                        response.locationName ?: "")) }
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(OperationType.EVENT, result.error,
                        DefaultSupplementalErrorCodeMapper(result.error), null)
                    // DuplicateError is chosen only when the ViewModelException's cause is an
                    // HttpException with status 409, and every other failure becomes OtherError.
                    if ((exception.cause as? HttpException)?.code() == CREATE_LOCATION_CONFLICT_ERROR_CODE) {
                        state.update { ViewModelResult.Failure.forEvent("", cause = SetCustomLocationError.DuplicateError) }
                    } else {
                        state.update { ViewModelResult.Failure.forEvent("", cause = SetCustomLocationError.OtherError) }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception thrown while handling the result goes through the same 409 rule.
            val exception = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            if ((exception.cause as? HttpException)?.code() == CREATE_LOCATION_CONFLICT_ERROR_CODE) {
                state.update { ViewModelResult.Failure.forEvent("", cause = SetCustomLocationError.DuplicateError) }
            } else {
                state.update { ViewModelResult.Failure.forEvent("", cause = SetCustomLocationError.OtherError) }
            }
        }
    }

    /** The running name check, so a screen that leaves can stop it. */
    private var verification: Job? = null

    /** Stops the running name check, if any. */
    fun cancelVerification() {
        verification?.cancel()
    }

    /**
     * The returned Job is also kept in verification, so cancelVerification can stop it.
     */
    fun verifyLocationName(locationName: String) = viewModelScope.launch {
        // This is a plain read rather than getAndUpdate because this path never sets Processing
        // itself; it only declines to overwrite a running create.
        if (state.value is ViewModelResult.Processing) {
            logger.warn("verifyLocationName processing")
            return@launch
        }

        if (locationName.isEmpty() || locationName.length > LOCATION_MAX_NAME_LENGTH) {
            logger.error("custom location name length error")
            state.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    cause = SetCustomLocationError.LengthError
                )
            }
            return@launch
        }
        state.update { ViewModelResult.Success.forEvent(ViewState.LocationVerified) }
    }.also { verification = it }

    /**
     * Restores the initial state unconditionally, even over Processing, so the next call is
     * accepted.
     */
    fun reset() {
        state.update { ViewModelResult.Success.forInitialization(ViewState.PageInitialization) }
    }
}
