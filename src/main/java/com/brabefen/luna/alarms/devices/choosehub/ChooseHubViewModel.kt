/*
 * Loads the user's alarm hubs, fetches each hub's house info in parallel, and publishes both lists
 * together as one success state through a StateFlow that starts out as processing. Construction
 * triggers loadUserAlarms, which on success hands the hubs to mapAlarmsToHouseInfo; failures from
 * either step are published as failure states. addDeviceToAlarmHub requires that loaded success
 * state, links the device to the hub in the chosen house and replaces the state. resetViewState
 * returns the flow to processing.
 */
package com.brabefen.luna.alarms.devices.choosehub

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.UserHouse
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class ChooseHubViewModel @Inject constructor(
    private val repository: AlarmRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Starts as Processing, so collectors see a loading state until the first load finishes; each
     * update replaces the whole state.
     */
    private val viewStateFlow =
        MutableStateFlow<ViewModelResult<ChooseHubScreenModel>>(ViewModelResult.Processing.forEvent())

    init {
        loadUserAlarms()
    }

    /**
     * A null houses means house info has not been published yet, unlike an empty list.
     */
    data class ChooseHubScreenModel(
        val alarmHubs: List<AlarmHub> = emptyList(),
        val houses: List<UserHouse>? = null,
        val selectedHub: AlarmHub = AlarmHub.default(""),
        val linkedAlarmDevice: AlarmDevice? = null,
        val deviceLinkedToHub: Boolean = false
    )

    /**
     * On failure this throws the repository's error, so inside mapAlarmsToHouseInfo it reaches
     * that coroutine's exception handler.
     */
    suspend fun fetchUserHouse(houseId: String): UserHouse {
        return when (val result = repository.getHouseInfo(houseId)) {
            is AuResult.Success ->
                result.value
            is AuResult.Failure -> {
                logger.error("Error getting house info for house with id=$houseId")
                throw result.error
            }
        }
    }

    fun addDeviceToAlarmHub(device:AlarmDevice, houseId: String) {
        val errorState = ViewModelResult.Failure.forEvent("Error Adding device to alarm")
        // Precondition: hubs must already be loaded, otherwise the state becomes a failure and
        // nothing is changed.
        if(viewStateFlow.value !is ViewModelResult.Success){
            logger.error("Attempting to add device to an alarm hub when no alarm hub has been loaded")
            viewStateFlow.value = errorState
            return
        }

        val allHubs = (viewStateFlow.value as ViewModelResult.Success<ChooseHubScreenModel>).value.alarmHubs
        // Takes the first hub whose houseId matches, so if several hubs share a house only the
        // first is used.
        val selectedAlarmHub = allHubs.find { it.houseId == houseId }

        if(selectedAlarmHub == null){
            logger.error("No alarm hub found in house with id=$houseId")
            viewStateFlow.value = errorState
            return
        }
        // Mutates the caller's device object before it is published.
        device.alarmId = selectedAlarmHub.ID
        // The new model keeps no hubs or houses, so calling this method again finds no hub and
        // publishes the failure state until loading runs again.
        viewStateFlow.update {
            ViewModelResult.Success.forEvent(
                ChooseHubScreenModel(
                    selectedHub = selectedAlarmHub,
                    linkedAlarmDevice = device,
                    deviceLinkedToHub = true
                )
            )
        }
    }

    suspend fun fetchUserAlarms(): AuResult<List<AlarmHub>> =
        repository.getUserAlarms()

    fun mapAlarmsToHouseInfo(alarms: List<AlarmHub>) =
        viewModelScope.launch(
            dispatcher + CoroutineExceptionHandler { coroutineContext, throwable ->
                viewStateFlow.value = ViewModelResult.Failure.forEvent(throwable.message)
            }) {

            // One concurrent request per hub. awaitAll keeps input order, so for two hubs
            // houses[0] belongs to alarms[0] and houses[1] to alarms[1], and one failed lookup
            // fails the whole batch.
            val houses = alarms.map { alarmHub ->
                async {
                    fetchUserHouse(alarmHub.houseId)
                }
            }.awaitAll()

            viewStateFlow.update {
                ViewModelResult.Success.forEvent(
                    ChooseHubScreenModel(
                        alarmHubs = alarms,
                        houses = houses
                    )
                )
            }
        }

    val viewState: StateFlow<ViewModelResult<ChooseHubScreenModel>>
        get() = viewStateFlow.asStateFlow()

    fun loadUserAlarms() = viewModelScope.launch(dispatcher) {
        val result = fetchUserAlarms()
        val type = OperationType.EVENT
        val errorCodeMapper: (Throwable) -> Int = DefaultSupplementalErrorCodeMapper
        // Any failure is wrapped in a ViewModelException and published as a failure state
        try {
            when (result) {
                is AuResult.Success -> {
                    // Returns as soon as the job is launched. The success state is published later
                    // by that job, not here.
                    val job = mapAlarmsToHouseInfo(result.value)
                    ViewModelResult.Success(type, job, null)
                }
                is AuResult.Failure -> {
                    // The mapper derives the error code, but only the localized message reaches
                    // the published state.
                    val vmException = ViewModelException(type, result.error, errorCodeMapper(result.error), null)
                    viewStateFlow.update {
                        ViewModelResult.Failure.forEvent(vmException.localizedMessage)
                    }
                    ViewModelResult.Failure(vmException)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown inside the mapping job go to that job's own handler, not to this
            // catch.
            val vmException = ViewModelException(type, e, errorCodeMapper(e), null)
            viewStateFlow.update {
                ViewModelResult.Failure.forEvent(vmException.localizedMessage)
            }
            ViewModelResult.Failure(vmException)
        }
    }

    fun resetViewState() {
        // Sets the state back to the initial Processing without reloading hubs.
        viewStateFlow.update { ViewModelResult.Processing.forEvent() }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(ChooseHubViewModel::class.java)
    }
}
