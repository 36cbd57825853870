/*
 * Creates and deletes alarm hubs through the repository, then tracks whether a hub comes online.
 * Each public action launches a coroutine on the injected IO dispatcher and publishes its outcome
 * to a state flow. Create and delete results go to their own ViewModelResult flows, and the online
 * check writes null, true or false. The online check asks the backend once, then waits on a
 * device-online helper, then asks once more. Only a final false adds to failedConnectionAttempts,
 * which callers clear with resetFailedConnectionAttempts.
 */
package com.brabefen.luna.alarms.hub_setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.CreateAlarmHubRequest
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class HubSetupViewModel @Inject constructor(
    val repository: AlarmRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        val logger: Logger = LoggerFactory.getLogger(HubSetupViewModel::class.java)

        const val DEFAULT_HUB_ONLINE_TIMEOUT = 45L
    }

    /**
     * Starts as Processing, so collectors see pending work before any create call finishes.
     */
    internal val createHubState = MutableStateFlow<ViewModelResult<AlarmHub>>(
        ViewModelResult.Processing.forEvent()
    )

    internal val deleteAlarmHubViewState = MutableStateFlow<ViewModelResult<MessageResponse>>(
        ViewModelResult.Processing.forEvent()
    )

    /**
     * Null means no answer yet; waitForAlarmHubToComeOnline sets it back to null at the start of
     * every wait.
     */
    private val alarmHubOnlineMutable: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    val isAlarmHubOnlineFlow: StateFlow<Boolean?> = alarmHubOnlineMutable.asStateFlow()

    /**
     * Grows only when a wait ends with the hub still offline; nothing here resets it except
     * resetFailedConnectionAttempts.
     */
    var failedConnectionAttempts: Int = 0

    /**
     * Method polls the backend API to determine if we are connected.
     */
    private suspend fun checkHubConnected(alarmID: String): Boolean {
        val operation = OperationType.EVENT

        // A failed call is logged and falls through to return false, so backend errors look the
        // same as an offline hub.
        ViewModelException.executeToResult(operation, mapper = DefaultSupplementalErrorCodeMapper) {
            repository.getAlarmHubDetails(alarmID)
        }
            .onSuccess {
                // Only an explicit true counts as connected; a false or null status also gives
                // false.
                return it.status.connected == true
            }.onFailure {
                logger.error("Error calling getAlarmHubDetails: ${it.message}")
            }

        return false
    }

    private suspend fun waitForHubOnline(alarmHub: AlarmHub): Boolean {
        // A new helper is built for each wait from the app entry point rather than being injected.
        val deviceOnlineHelper = Injector.appEntryPoint
            .deviceOnlineHelperFactory()
            .create(alarmHub)

        return deviceOnlineHelper.waitForAlarmHubOnline(DEFAULT_HUB_ONLINE_TIMEOUT.toDuration(DurationUnit.SECONDS))
    }

    fun createUserAlarm(data: CreateAlarmHubRequest) = viewModelScope.launch(
        dispatcher
    ) {
        val currentState = createHubState.value
        // Replaces a previous Success or Failure, so a second create shows Processing again while
        // it runs.
        if (currentState !is ViewModelResult.Processing) {
            createHubState.value = ViewModelResult.Processing.forEvent()
        }

        logger.debug("Creating Alarm Hub: $data")

        ViewModelException.executeToResult(OperationType.EVENT, mapper = DefaultSupplementalErrorCodeMapper) {
            repository.createAlarmHub(data)
        }
            .onSuccess {
                createHubState.value = ViewModelResult.Success.forEvent(it)
            }.onFailure {
                logger.error("Error creating alarm hub: ${it.localizedMessage}")
                createHubState.value = ViewModelResult.Failure.forEvent(it.localizedMessage)
            }
    }

    fun deleteUserAlarm(alarmId: String) = viewModelScope.launch(dispatcher) {
        logger.debug("Deleting Alarm Hub: $alarmId")

        // Unlike create, delete always writes Processing before calling the repository.
        deleteAlarmHubViewState.value = ViewModelResult.Processing.forEvent()
        ViewModelException.executeToResult(OperationType.EVENT, DefaultSupplementalErrorCodeMapper) {
            repository.deleteAlarmHub(alarmId)
        }
            .onSuccess {
                deleteAlarmHubViewState.value = ViewModelResult.Success.forEvent(it)
            }.onFailure {
                logger.error("Error deleting alarm hub: $alarmId")
                deleteAlarmHubViewState.value = ViewModelResult.Failure.forEvent(it.localizedMessage)
            }
    }

    fun resetFailedConnectionAttempts() {
        failedConnectionAttempts = 0
    }

    fun resetIsAlarmHubOnlineFlow() {
        alarmHubOnlineMutable.value = null
    }

    fun waitForAlarmHubToComeOnline(alarmHub: AlarmHub) = viewModelScope.launch(dispatcher) {
        alarmHubOnlineMutable.value = null

        // A fast path: if the backend already reports the hub connected, the timed wait is
        // skipped.
        val connectedCheck = checkHubConnected(alarmHub.getID())

        if (connectedCheck) {
            alarmHubOnlineMutable.value = true
            return@launch
        }
        // Wait for the hub to come online either through the initial check if we receive
        // a valid connectedCheck response or we wait for the Alarm Event from the backend.
        val isOnline = waitForHubOnline(alarmHub)
        if (isOnline) {
            alarmHubOnlineMutable.value = true
            return@launch
        } else {
            // A final backend check covers a hub that connected without the helper reporting it
            // within 45 seconds.
            if (checkHubConnected(alarmHub.getID())) {
                alarmHubOnlineMutable.value = true
            } else {
                alarmHubOnlineMutable.value = false

                // Only this branch records a failure; the three paths that report true leave the
                // counter unchanged.
                failedConnectionAttempts++
                logger.info("Alarm Hub: ${alarmHub.getID()} has not come online")
            }
        }
    }

    /**
     * Read-only view, so the UI cannot write create results.
     */
    fun getCreateHubState() = createHubState.asStateFlow()

    fun getDeleteAlarmHubViewState() = deleteAlarmHubViewState.asStateFlow()
}
