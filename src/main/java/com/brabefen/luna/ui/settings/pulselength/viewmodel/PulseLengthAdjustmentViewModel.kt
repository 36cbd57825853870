/*
 * Lets the UI edit a lock's activation pulse length, stores it in the lock policy repository, then
 * writes it to the lock over Bluetooth. The `uiState` flow holds the value being edited, while the
 * private `pulseLength` field holds the last value confirmed, which is used for rollback. `onSave`
 * and `onReset` both turn on the spinner and call `savePulseLength(true)`, which updates the
 * policy and then calls `connect` and `sendConfiguration`. Any Bluetooth or relay failure calls
 * `revertAfterFailure`, which restores the confirmed value in state and in the repository without
 * reconnecting.
 */
package com.brabefen.luna.ui.settings.pulselength.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.LockConnection
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.DeviceType
import com.brabefen.luna.constants.PulseLength
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.ui.settings.pulselength.utils.PulseLengthAdjustmentUtils
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = PulseLengthAdjustmentViewModelFactory::class)
class PulseLengthAdjustmentViewModel @AssistedInject constructor(
    @IODispatcher val dispatcher: CoroutineDispatcher,
    @Assisted val lock: Lock,
    private val lockPolicyRepository: LockPolicyRepository
    ) : ViewModel() {

    /**
     * Stays null until `connect` runs, and each `connect` call replaces it with a new
     * `LockConnection`.
     */
    private var connection: LockConnection? = null

    /**
     * Field to save the last value state that used in case of condition to revert.
     */
    private var pulseLength: Float = PulseLength.IO_PULSE_DEFAULT.length.toFloat()

    /**
     * The screen starts with the default pulse length, no spinner and no save outcome.
     */
    private val mutableUiState = MutableStateFlow(UiState(pulseLength = pulseLength, showSpinner = false, isSavedSuccessfully = null))
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Used to resolve the device type
     */
    private val capabilitiesInput = CapabilitiesInput(
        deviceType = AAEDeviceType.LOCK.toQueryString(),
        serialNumber = lock.serial
    )

    private val disposables = CompositeDisposable()

    init {
        loadPulseLength()
    }

    /**
     * `isSavedSuccessfully` is null while no outcome should be shown, true after a full save and
     * push, and false after any failure.
     */
    data class UiState internal constructor(
        var pulseLength: Float,
        var showSpinner: Boolean,
        var isSavedSuccessfully: Boolean?
    )

    private fun updateSpinner(showSpinner: Boolean) {
        mutableUiState.update { it.copy(showSpinner = showSpinner) }
    }

    /**
     * Passes false to `savePulseLength` so that restoring the old value writes it back to the
     * repository without starting another Bluetooth push, which could fail and revert again.
     */
    private fun revertAfterFailure() {
        updatePulseLengthState(pulseLength)
        savePulseLength(false)
        updateSpinner(false)
        updateSavedState(false)
    }

    fun loadPulseLength() {
        viewModelScope.launch(dispatcher) {
            // Retrieving lock policy and update pulse length if retrieved pulse length is not null
            when (val pulseLengthResult = lockPolicyRepository.getLockPolicy(lock.id)) {
                is AuResult.Success -> {
                    // A policy with a null pulse length leaves both the field and the state
                    // unchanged, so the default stays on screen.
                    if (pulseLengthResult.value.activationPulseLength != null) {
                        val activationPulse = pulseLengthResult.value.activationPulseLength?.toInt()
                        pulseLength = activationPulse?.toFloat() ?: PulseLength.IO_PULSE_DEFAULT.length.toFloat()
                        updatePulseLengthState(pulseLength)
                    }
                }
                is AuResult.Failure -> {
                    // If failed, the default pulse length is shown
                    updatePulseLengthState(PulseLength.IO_PULSE_DEFAULT.length.toFloat())
                }
            }
        }
    }

    /**
     * Makes up to five `openBLConnection` calls with a 2000 ms wait after each failure. For
     * example, if every call fails, `attempt` reaches 5 after the fifth call and its wait, and the
     * loop returns that failure after about ten seconds of delays.
     */
    suspend fun openConnectionWithRetry(connection: LockConnection): AuResult<Lock> {
        var result = connection.openBLConnection()
        var attempt = 0
        while (!(result is AuResult.Success<Lock>)) {
            if (result is AuResult.Failure) {
                log.error("Failed to get bluetooth connection due to ${result.error}")
                // Shuts down the connection stored in the field, not the `connection` parameter.
                this.connection?.shutdown()
            }

            attempt++
            delay(2000L)

            if (attempt >= 5) {
                break
            }

            result = connection.openBLConnection()
        }

        if (result is AuResult.Success) {
            log.debug("Got bluetooth connection successfully")
        }

        return result
    }

    fun updateSavedState(isSavedSuccessfully: Boolean?){
        mutableUiState.update { it.copy(isSavedSuccessfully = isSavedSuccessfully) }
    }

    /**
     * Sends the current UI value, not the `pulseLength` field, so it must run after the state
     * holds the value to be saved.
     */
    fun savePulseLength(reconnect: Boolean) {
        viewModelScope.launch(dispatcher) {
            try {
                lockPolicyRepository.updateLockPolicy(
                    lockId = lock.id,
                    updateLockPolicyRequest = UpdateLockPolicyRequest(activationPulseLength = uiState.value.pulseLength.toInt())
                )
                // The lock is contacted only after the repository update returns without throwing.
                if (reconnect) { connect() }
            } catch (e: Exception) {
                // On a repository error the edit is rolled back to the confirmed value and the
                // failure is shown, with no Bluetooth attempt.
                log.warn("#UPDATEERROR: $e")
                updatePulseLengthState(pulseLength)
                updateSpinner(false)
                updateSavedState(false)
            }
        }
    }

    /*
     *----------------------------------------*
     *          BLUETOOTH MANAGEMENT          *
     *----------------------------------------*
     */

    fun connect() {
        connection = LockConnection(lock)
        sendConfiguration()
    }

    fun sendConfiguration() {
        // Runs on `Dispatchers.IO`, not on the injected dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing to do without a connection
            val conn = connection ?: return@launch

            log.debug("Update Sahara config started")


            val result = openConnectionWithRetry(conn)

            if (result is AuResult.Failure) {
                log.error("Failed to get bluetooth connection: ${result.error}")
                revertAfterFailure()
                return@launch
            }


            // Clear configuration bank
            if (DeviceType.fromCapabilitiesInput(capabilitiesInput) == DeviceType.SAHARA) {
                log.debug("Sending sahara config to lock")

                // Wraps the Rx callbacks in a suspending call, and an error resumes with false, so
                // one check below covers both a false result and an exception.
                val clearResult = suspendCancellableCoroutine<Boolean> { cont ->
                    val onSuccess: (Boolean) -> Unit = { res -> cont.resume(res) }
                    val onError: (Throwable) -> Unit = {
                        log.error(it.toString())
                        cont.resume(false)
                    }
                    // Adding the subscription to `disposables` lets `onCleared` dispose of it if
                    // the ViewModel goes away mid-push.
                    disposables.add(
                        lock.clearIoConfig(255, 2).subscribe(
                            Consumer(onSuccess),
                            Consumer(onError)
                        )
                    )
                }

                if (!clearResult) {
                    conn.shutdownNow()
                    revertAfterFailure()
                    return@launch
                }
                
                val relayList = PulseLengthAdjustmentUtils.getRelayIds(lock)

                for (relayId in relayList) {

                    // The behaviour type depends on both the relay id and the total number of
                    // relays returned for the lock.
                    val behaviourType = PulseLengthAdjustmentUtils.getRelayBehaviourType(relayId, relayList.count())

                    log.info("NumberOfRelays: ${relayList.count()}, relayId: $relayId, behaviourType: $behaviourType")

                    val resResult = suspendCancellableCoroutine<Boolean> { cont ->
                        val onSuccess: (Boolean) -> Unit = { res -> cont.resume(res) }
                        val onError: (Throwable) -> Unit = {
                            log.error(it.toString())
                            cont.resume(false)
                        }
                        disposables.add(
                            lock.setOutputConfig(relayId, behaviourType, uiState.value.pulseLength.toInt()).subscribe(
                                Consumer(onSuccess),
                                Consumer(onError)
                            )
                        )
                    }


                    // The first relay that fails stops the loop, so no later relay is configured,
                    // and the connection is closed before the rollback.
                    if (!resResult) {
                        conn.shutdownNow()
                        revertAfterFailure()
                        log.debug("!resResult")
                        return@launch
                    }
                }
            }

            log.debug("Disconnecting from lock")
            conn.shutdownNow()

            // The edited value becomes the new rollback point only after the connection, the clear
            // step and every relay write have succeeded.
            pulseLength = uiState.value.pulseLength

            updateSpinner(false)
            updateSavedState(true)
        }
    }

    /**
     * Disposes of pending lock subscriptions before shutting down any open connection.
     */
    override fun onCleared() {
        disposables.dispose()
        connection?.shutdown()
        super.onCleared()
    }

    companion object {
        val log: Logger = LoggerFactory.getLogger(PulseLengthAdjustmentViewModel::class.java)
    }

    /**
     * Clears the old outcome, shows the default value and then saves and pushes it exactly as a
     * manual save would.
     */
    fun onReset() {
        updateSavedState(isSavedSuccessfully = null)
        updateSpinner(true)
        updatePulseLengthState(pulseLength = PulseLength.IO_PULSE_DEFAULT.length.toFloat())
        savePulseLength(true)
    }

    /**
     * Saves whatever value the UI currently holds in `uiState`.
     */
    fun onSave() {
        updateSavedState(isSavedSuccessfully = null)
        updateSpinner(true)
        savePulseLength(true)
    }

    fun updatePulseLengthState(pulseLength:Float) {
        // Any change to the value hides a previous success or failure, so an old outcome is never
        // shown next to a new value.
        if (uiState.value.isSavedSuccessfully != null) {
            updateSavedState(isSavedSuccessfully = null)
        }
        mutableUiState.update { it.copy(pulseLength = pulseLength) }
    }
}
