/*
 * Drives a screen for choosing where a device sits within one house. getHouseLocations loads the
 * house's locations once into changeDeviceLocationState, setSelectedLocation records the user's
 * pick, and saveDeviceLocation passes that pick to a save function the caller supplies. A separate
 * createHouseLocationState tracks creating a new location; on success that location goes to the
 * head of the cached list and becomes the selection. Updates to the change state copy its current
 * Success value, so they only take effect once a load has succeeded. Saves and creates keep their
 * in-progress state for at least 500 ms, and clearChangeSaved resets their one-shot results after
 * the UI has handled them.
 */
package com.brabefen.luna.ui.common.universal.location.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.MainDispatcher
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = UniversalLocationViewModelFactory::class)
class UniversalLocationViewModel @AssistedInject constructor(
    @Assisted("houseId") val houseId: String,
    @Assisted("initialSelectedLocationName") val initialSelectedLocationName: String?,
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
    private val houseRepository: HouseRepository
) : ViewModel() {

    companion object {
        /**
         * The logger is named by the simple class name, so log lines carry no package prefix.
         */
        private val LOGGER = LoggerFactory.getLogger(UniversalLocationViewModel::class.java.simpleName)
    }

    /**
     * State of the location picker. oldLocation is the location last known as saved and
     * selectedLocation is the current pick. isSavedSuccessfully is null until a save finishes,
     * then true or false until clearChangeSaved sets it back to null.
     */
    data class ChangeDeviceLocationViewState(
        val locations: List<UniversalDeviceLocation> = emptyList(),
        val isSaveInProgress: Boolean = false,
        val isSavedSuccessfully: Boolean? = null,
        val oldLocation: UniversalDeviceLocation? = null,
        val selectedLocation: UniversalDeviceLocation? = null,
        val isSaveButtonEnabled: Boolean = false
    )

    /**
     * Outcome of a create; createdLocation is the location built from the repository's reply.
     */
    data class CreateHouseLocationViewState(val createdLocation: UniversalDeviceLocation? = null)

    /**
     * The state starts as Processing, not Success, so getChangeDeviceLocationSuccessState returns
     * null and every copy-based update below is skipped until getHouseLocations succeeds.
     */
    private val changeDeviceLocationState =
        MutableStateFlow<ViewModelResult<ChangeDeviceLocationViewState>>(
            ViewModelResult.Processing.forInitialization(
                ChangeDeviceLocationViewState()
            )
        )
    val changeDeviceLocationViewState = changeDeviceLocationState.asStateFlow()

    /**
     * Null means no create has started or the last result was cleared; only Processing blocks a
     * new createLocationInHouse call.
     */
    private val createHouseLocationState =
        MutableStateFlow<ViewModelResult<CreateHouseLocationViewState>?>(null)
    val createHouseLocationViewState = createHouseLocationState.asStateFlow()

    // Waits until at least 500ms have passed since operationStartTime.
    private suspend fun ensureMinimumDuration(operationStartTime: Long) {
        /**
         * Example: started at 1000 and now 1200 gives 200 elapsed, so it delays 300 more; at 500
         * or more elapsed it returns at once.
         */
        val elapsedTime = System.currentTimeMillis() - operationStartTime
        val minimumDuration = 500L // Minimum duration in milliseconds
        if (elapsedTime < minimumDuration) {
            val remainingTime = minimumDuration - elapsedTime
            delay(remainingTime)
        }
    }

    /**
     * Resets the one-shot outcomes once the UI has consumed them. isSavedSuccessfully is only
     * reset when the list has loaded, while the create state is always set back to null.
     */
    fun clearChangeSaved() {
        LOGGER.debug("clearChangeSaved")

        getChangeDeviceLocationSuccessState()?.let { successState ->
            changeDeviceLocationState.update {
                ViewModelResult.Success.forEvent(
                    successState.value.copy(
                        isSavedSuccessfully = null
                    )
                )
            }
        }
        createHouseLocationState.update { null }
    }

    /**
     * Runs on viewModelScope's default dispatcher rather than the injected one that
     * getHouseLocations and saveDeviceLocation use.
     */
    fun createLocationInHouse(locationName: String) = viewModelScope.launch {
        LOGGER.debug("createLocationInHouse $locationName")
        // Ignore repeated calls while a request is processing
        if (createHouseLocationViewState.value is ViewModelResult.Processing) {
            LOGGER.warn("createLocationInHouse processing")
            return@launch
        }

        // The start time is taken before the request, so the minimum wait counts the repository
        // call's time too.
        val operationStartTime = System.currentTimeMillis()
        // Setting Processing here is what the check above reads when the method is called again.
        createHouseLocationState.update { ViewModelResult.Processing.forEvent() }

        houseRepository.createLocationInHouse(houseId, AddHouseLocationRequest(locationName))
            .also { result ->
                try {
                    // A missing id or name in the repository's reply becomes an empty string in
                    // the new location.
                    when (result) {
                        is AuResult.Success -> {
                            // Location created
                            val newLocation = UniversalDeviceLocation(
                                result.value.locationId ?: "",
                                result.value.locationName ?: ""
                            )

                            // Update cached locations in memory
                            getChangeDeviceLocationSuccessState()?.let {
                                val updatedList = it.value.locations.toMutableList()
                                // Inserting at index 0 puts the new location first, e.g. [Kitchen,
                                // Hall] becomes [Garage, Kitchen, Hall]; the list is a copy, so
                                // the state's own list is never changed in place.
                                updatedList.add(0, newLocation)

                                LOGGER.debug("Created and added to cache $newLocation")

                                // The state is copied as it is now, so fields such as oldLocation
                                // and isSaveInProgress are kept. If the list never loaded, nothing
                                // is cached and only the create state reports the result.
                                getChangeDeviceLocationSuccessState()?.let { successState ->
                                    changeDeviceLocationState.update {
                                        ViewModelResult.Success.forEvent(
                                            successState.value.copy(
                                                locations = updatedList,
                                                // Select the new one
                                                selectedLocation = newLocation,
                                                isSaveButtonEnabled = true

                                            )
                                        )
                                    }
                                }
                            }

                            // Keep the processing state for at least the minimum duration
                            ensureMinimumDuration(operationStartTime)

                            // The create result is published after the minimum wait, by which time
                            // the picker already shows the new location as selected.
                            createHouseLocationState.update {
                                ViewModelResult.Success.forEvent(
                                    CreateHouseLocationViewState(
                                        createdLocation = newLocation
                                    )
                                )
                            }
                        }

                        is AuResult.Failure -> {
                            // The repository error is wrapped together with a supplemental code
                            // from DefaultSupplementalErrorCodeMapper. Only its message and cause
                            // reach the state.
                            val error = ViewModelException(
                                operationType = OperationType.EVENT,
                                cause = result.error,
                                suplErrCode = DefaultSupplementalErrorCodeMapper(result.error),
                            )
                            LOGGER.error("Error creating location: $locationName in house: $houseId")
                            ensureMinimumDuration(operationStartTime)

                            createHouseLocationState.update {
                                ViewModelResult.Failure.forEvent(error.message, error.cause)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An exception thrown while handling the result ends in the same Failure state
                    // as a repository failure, so the create state does not stay Processing.
                    val error = ViewModelException(
                        operationType = OperationType.EVENT,
                        cause = e,
                        suplErrCode = DefaultSupplementalErrorCodeMapper(e),
                    )
                    LOGGER.error("Error creating location: $locationName in house: $houseId")
                    ensureMinimumDuration(operationStartTime)

                    createHouseLocationState.update {
                        ViewModelResult.Failure.forEvent(error.message, error.cause)
                    }
                }
            }
    }

    /**
     * Empty when the list has not loaded, the load failed or a reload is in progress.
     */
    val cachedHouseLocations: List<UniversalDeviceLocation>
        get() = getChangeDeviceLocationSuccessState()?.value?.locations ?: emptyList()

    fun getChangeDeviceLocationSuccessState(): ViewModelResult.Success<ChangeDeviceLocationViewState>? {
        // The as? cast gives null for any state that is not a Success, which is how callers tell
        // that the list is unavailable.
        return changeDeviceLocationState.value as? ViewModelResult.Success<ChangeDeviceLocationViewState>
    }

    /**
     * Loads at most once per successful non-empty result: a Success holding locations returns
     * early, while an empty list, a Failure or the initial state triggers a request.
     */
    fun getHouseLocations() = viewModelScope.launch(dispatcher) {
        LOGGER.debug("getHouseLocations")
        // If locations exist in cache, return.
        val successState = getChangeDeviceLocationSuccessState()
        if (successState != null) {
            if (successState.value.locations.isNotEmpty()) {
                LOGGER.debug("getHouseLocations returning cache")
                return@launch
            }
        }

        // Replacing the state with Processing drops earlier values. While this request runs, saves
        // are refused and selections are ignored.
        changeDeviceLocationState.update { ViewModelResult.Processing.forEvent() }
        val houseLocationsResponse = houseRepository.getLocationsInHouse(houseId)

        if (houseLocationsResponse is AuResult.Failure) {
            LOGGER.warn(
                "getHouseLocations failure: ${houseLocationsResponse.error.message}",
                houseLocationsResponse.error
            )
            changeDeviceLocationState.update {
                ViewModelResult.Failure.forEvent(
                    errorMessage = houseLocationsResponse.error.message,
                    cause = houseLocationsResponse.error
                )
            }
        } else if (houseLocationsResponse is AuResult.Success) {
            val currentLocations = houseLocationsResponse.value.toMutableList()
            // The initial selection is matched by name. For example, "Kitchen" picks the first
            // location named Kitchen. Filtering out null names keeps a null
            // initialSelectedLocationName from matching a nameless location, and no match leaves
            // both oldLocation and selectedLocation null.
            val currentSelectedLocation =
                currentLocations.filter { it.locationName != null }
                    .firstOrNull { it.locationName == initialSelectedLocationName }
            LOGGER.warn("getHouseLocations success, currently selected location: $currentSelectedLocation")
            // A fresh state is built, so isSaveInProgress and isSavedSuccessfully start from their
            // defaults.
            changeDeviceLocationState.update {
                ViewModelResult.Success.forEvent(
                    ChangeDeviceLocationViewState(
                        locations = currentLocations,
                        oldLocation = currentSelectedLocation,
                        selectedLocation = currentSelectedLocation,
                        isSaveButtonEnabled = true
                    )
                )
            }
        }
    }

    /**
     * The caller supplies the save call itself. This method passes in the current selection, which
     * may be null, and maps the result to picker state.
     */
    fun saveDeviceLocation(saveDeviceLocationFunction: suspend (UniversalDeviceLocation?) -> AuResult<SuccessResponse>) =
        viewModelScope.launch(dispatcher) {
            LOGGER.debug("saveDeviceLocation")
            // Ignore repeated calls while a request is processing
            if (changeDeviceLocationViewState.value is ViewModelResult.Processing ||
                getChangeDeviceLocationSuccessState()?.value?.isSaveInProgress == true
            ) {
                // Processing means the list is still loading; isSaveInProgress means an earlier
                // save has not finished.
                LOGGER.warn("saveLocation is Processing")
                return@launch
            }

            val operationStartTime = System.currentTimeMillis()

            // Stays null when the list has not loaded, and the save function then receives null.
            var currentSelectedLocation: UniversalDeviceLocation? = null
            // isSaveInProgress is set and the button disabled before the suspend call, so a
            // repeated tap reaches the check above and returns.
            getChangeDeviceLocationSuccessState()?.let { successState ->
                changeDeviceLocationState.update {
                    ViewModelResult.Success.forEvent(
                        successState.value.copy(isSaveInProgress = true, isSaveButtonEnabled = false)
                    )
                }
                currentSelectedLocation = successState.value.selectedLocation
            }

            val changeDeviceResponse = saveDeviceLocationFunction(
                currentSelectedLocation
            )

            // On a failed call the button is enabled again so the user can retry, and
            // isSavedSuccessfully becomes false for the UI to report.
            if (changeDeviceResponse is AuResult.Failure) {
                LOGGER.warn("saveLocation Failure: ${changeDeviceResponse.error.message}")
                ensureMinimumDuration(operationStartTime)
                // The state is read again after the suspend call, so a selection made meanwhile is
                // kept in the copy.
                getChangeDeviceLocationSuccessState()?.let { successState ->
                    changeDeviceLocationState.update {
                        ViewModelResult.Success.forEvent(
                            successState.value.copy(
                                isSaveInProgress = false,
                                isSavedSuccessfully = false,
                                isSaveButtonEnabled = true
                            )
                        )
                    }
                }
            } else if (changeDeviceResponse is AuResult.Success) {
                // The minimum wait here applies to both outcomes of a Success reply.
                ensureMinimumDuration(operationStartTime)
                // A Success reply can still report failure through responseSuccess(); that case
                // gets the same state as a failed call.
                if (changeDeviceResponse.value.responseSuccess()) {
                    LOGGER.debug("saveLocation Success")
                    getChangeDeviceLocationSuccessState()?.let { successState ->
                        changeDeviceLocationState.update {
                            // After a successful save, oldLocation takes the saved selection and
                            // the button stays disabled until another selection is made.
                            ViewModelResult.Success.forEvent(
                                successState.value.copy(
                                    isSaveInProgress = false,
                                    isSavedSuccessfully = true,
                                    oldLocation = successState.value.selectedLocation,
                                    isSaveButtonEnabled = false
                                )
                            )
                        }
                    }
                } else {
                    LOGGER.warn("saveLocation Failure: ${changeDeviceResponse.value.message}")
                    getChangeDeviceLocationSuccessState()?.let { successState ->
                        changeDeviceLocationState.update {
                            ViewModelResult.Success.forEvent(
                                successState.value.copy(
                                    isSaveInProgress = false,
                                    isSavedSuccessfully = false,
                                    isSaveButtonEnabled = true
                                )
                            )
                        }
                    }
                }
            }
        }

    /**
     * Has no effect until the list has loaded. The save button is enabled even when newLocation
     * equals oldLocation or is null.
     */
    fun setSelectedLocation(newLocation: UniversalDeviceLocation?) {
        LOGGER.debug("setSelectedLocation: $newLocation")
        getChangeDeviceLocationSuccessState()?.let { successState ->
            changeDeviceLocationState.update {
                ViewModelResult.Success.forEvent(
                    successState.value.copy(
                        selectedLocation = newLocation,
                        isSaveButtonEnabled = true
                    )
                )
            }
        }
    }


}
