/*
 * Backs a screen for choosing a lock's motion-detection event trigger time. The lock id is read
 * from saved state, the lock comes from the local database and the current value from its lock
 * policy. The result is shown as a live combination of the selected status and the save progress.
 * A retry restarts the whole load. A selection updates the status at once and sends a linger
 * request to the device while the policy update runs alongside it. If the device does not confirm,
 * the selection is rolled back. currentLock is set during loading and must be present before a
 * selection can be saved.
 */
package com.brabefen.luna.ui.settings.motion

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.videostreaming.AppControlRequest
import com.brabefen.luna.ui.videostreaming.VideoStreamingRepository
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class EventTriggerTimeViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val lockRepository: LockRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    private val videoStreamingRepository: VideoStreamingRepository
) : ViewModel() {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(EventTriggerTimeViewModel::class.simpleName)
        /**
         * Stands for "off" both in the stored policy and in the linger request sent to the device.
         */
        const val EVENT_TRIGGER_OFF_VALUE = -1
        val EVENT_TRIGGER_TIME_LIST = listOf(
            EventTriggerStatus.On(5),
            EventTriggerStatus.On(10),
            EventTriggerStatus.On(15),
            EventTriggerStatus.Off
        )
    }

    private var currentLock: Lock? = null

    private val saveState =
        MutableStateFlow<EventTriggerTimeUiState.Normal.SaveState>(EventTriggerTimeUiState.Normal.SaveState.None)
    /**
     * Shows 10 seconds until the loaded policy value replaces it.
     */
    private val status = MutableStateFlow(EVENT_TRIGGER_TIME_LIST[1])
    private val retryEvents = MutableSharedFlow<Unit>()

    val uiState: StateFlow<EventTriggerTimeUiState> =
        retryEvents
            .onStart { emit(Unit) }
            .flatMapLatest {
                // Nothing is emitted until the lock id key holds a non-null value. Each retry
                // subscribes to the key again, so the load runs again for the current id.
                savedStateHandle.getStateFlow<String?>("com.brabefen.lock_extras_key", null).filterNotNull()
            }
            .transformLatest<String, EventTriggerTimeUiState> { lockId ->
                emit(EventTriggerTimeUiState.Loading)
                // Can stay null if the database has no such lock. A later selection then fails at
                // its checkNotNull and is rolled back.
                currentLock = lockRepository.lockFromDB(lockId)
                when (val lockPolicyResponse = lockPolicyRepository.getLockPolicy(lockId)) {
                    is AuResult.Failure -> {
                        emit(EventTriggerTimeUiState.LoadFailed)
                    }
                    is AuResult.Success -> {
                        val response = lockPolicyResponse.value
                        // A missing policy field is treated as a failed load. For example, 15
                        // becomes On(15) and -1 becomes Off.
                        response.motionDetectionEventTriggerTime?.toInt()?.let { time ->
                            status.value = if (time == EVENT_TRIGGER_OFF_VALUE) {
                                EventTriggerStatus.Off
                            } else {
                                EventTriggerStatus.On(time)
                            }
                            // Both sources are StateFlows, so this never completes. It keeps
                            // updating the screen until a retry or losing all subscribers cancels
                            // it through transformLatest.
                            emitAll(combine(status, saveState) { status, saveState ->
                                EventTriggerTimeUiState.Normal(status, saveState)
                            })
                        } ?: run {
                            emit(EventTriggerTimeUiState.LoadFailed)
                        }
                    }
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                EventTriggerTimeUiState.Loading
            )

    fun onRetry() {
        viewModelScope.launch {
            // The shared flow has no buffer, so emit suspends until the collector takes the event.
            // That is why it runs in its own coroutine.
            retryEvents.emit(Unit)
        }
    }

    fun onSaved() {
        // Lets the screen clear a Success or Failed result after reacting to it.
        saveState.value = EventTriggerTimeUiState.Normal.SaveState.None
    }

    fun onSelectedChanged(eventTriggerStatus: EventTriggerStatus): Job =
        viewModelScope.launch {
            // Kept so the previous choice can be restored if the device call fails.
            val lastStatus = status.value
            status.value = eventTriggerStatus
            // Status changes before the save, so the screen shows the new choice while Saving.
            saveState.value = EventTriggerTimeUiState.Normal.SaveState.Saving
            runCatching {
                val currentLock = checkNotNull(currentLock)
                val remoteDevice = checkNotNull(currentLock.remoteDevice)
                val p2PInfoResponse = checkNotNull(currentLock.p2PInfoResponse)
                val serialNumber = checkNotNull(remoteDevice.serialNumber)

                // A child coroutine, so the policy update runs alongside the device call, and its
                // result is not checked here.
                launch {
                    updateLockPolicy(currentLock, eventTriggerStatus)
                }
                val result =
                    videoStreamingRepository.setLingerParam(
                        AppControlRequest.Linger(
                            serialNumber,
                            p2PInfoResponse.info.productId,
                            p2PInfoResponse.info.wakeKey,
                            80,
                            if (eventTriggerStatus is EventTriggerStatus.On) {
                                eventTriggerStatus.timeSeconds
                            } else {
                                EVENT_TRIGGER_OFF_VALUE
                            },
                            eventTriggerStatus is EventTriggerStatus.On,
                            300,
                        )
                    )
                // Only an explicit true counts as success. False or null throws, which leads to
                // the rollback below.
                check(result == true) {
                    "Set event trigger time failed"
                }
            }.onSuccess {
                saveState.value = EventTriggerTimeUiState.Normal.SaveState.Success
            }.onFailure { e ->
                LOGGER.error("set event trigger time failed", e)
                status.value = lastStatus
                saveState.value = EventTriggerTimeUiState.Normal.SaveState.Failed
            }
        }

    /**
     * The policy field is sent as a name-value pair, with the seconds when on and -1 when off.
     */
    private suspend fun updateLockPolicy(currentLock: Lock, status: EventTriggerStatus) {
        lockPolicyRepository.updateLockPolicyAsync(
            currentLock.id,
            "motionDetectionEventTriggerTime" to if (status is EventTriggerStatus.On) {
                status.timeSeconds
            } else {
                EVENT_TRIGGER_OFF_VALUE
            }
        )
    }
}
