/*
 * Runs the removal of a keypad from a lock in stages and reports each stage through one state
 * flow. The init block loads the lock for lockId from the database into mLock and publishes its
 * name. disconnectKeypad opens a BLE connection, gets the keypad's reset code, clears pin codes
 * and disconnects the keypad on the server, emitting a state after each step. removeKeypadFromLock
 * then drops pending updates, detaches the keypad locally, closes the connection and syncs the
 * house. Both actions read mLock, so they rely on the init load having finished and found a lock.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * lockId comes from the assisted factory when the view model is created; the other dependencies
 * are injected.
 */
@HiltViewModel(assistedFactory = DisconnectKeypadViewModelFactory::class)
class DisconnectKeypadViewModel @AssistedInject constructor(
    @Assisted val lockId: String,
    val lockRepository: LockRepository,
    val keypadRepository: KeypadRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
): ViewModel() {

    companion object {
        /**
         * Progress value emitted while the BLE connection is being opened.
         */
        const val CONNECTING_PROGRESS = 0.5F
        val LOG: Logger = LoggerFactory.getLogger(DisconnectKeypadViewModel::class.java)

        /**
         * Codes passed to setFailure. Code 6 covers both a failed server disconnect and any
         * exception thrown during the reset-code step.
         */
        const val ERROR_BLE_CONNECTION = 0
        const val ERROR_GET_RESET_CODE = 1
        const val ERROR_DISCONNECT_KEYPAD = 6
    }

    sealed class ViewState {
        data class ConnectedToLock(val connected: Boolean): ViewState()
        data class GetResetCodeComplete(val completed: Boolean): ViewState()
        data class DisconnectedKeypad(val resetCode: String): ViewState()
        data class RemovedKeypad(val refreshing: Boolean): ViewState()
        data class DisconnectKeypadComplete(val completed: Boolean): ViewState()
    }

    /**
     * Assigned only by the init coroutine when the lock exists. Reading it before then, or after a
     * failed lookup, throws UninitializedPropertyAccessException.
     */
    private lateinit var mLock: Lock
    private val connection = ManagedLockConnection()

    /**
     * Every stage overwrites this single value, so a collector that falls behind sees only the
     * latest state.
     */
    private val _viewStateFlow: MutableStateFlow<ViewModelResult<ViewState>> = MutableStateFlow(
        ViewModelResult.Processing.forEvent(0.0f))
    val viewState: StateFlow<ViewModelResult<ViewState>> = _viewStateFlow.asStateFlow()

    private val _lockNameFlow: MutableStateFlow<String> = MutableStateFlow("")
    val lockName: StateFlow<String> = _lockNameFlow.asStateFlow()

    init {
        // The lookup runs on the injected dispatcher, while the lock name is set on Main.
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            if(lock == null) {
                val message = "Cannot find lock for lock id ${lockId}"
                LOG.error(message)
                _viewStateFlow.value = ViewModelResult.Failure.forInitialization(message, 132)
            }
            else {
                this@DisconnectKeypadViewModel.mLock = lock

                withContext(Dispatchers.Main) {
                    _lockNameFlow.value = lock.name
                }
            }
        }
    }

    /**
     * Runs onSuccess only after the BLE connection opens. On failure it closes the connection and
     * emits ERROR_BLE_CONNECTION. After success the connection stays open until
     * removeKeypadFromLock closes it or a later step of disconnectKeypad fails.
     */
    private suspend fun openConnection(onSuccess: suspend () -> Unit) {
        val response = connection.open(mLock)
        when (response) {
            is AuResult.Success -> {
                LOG.debug("lock connect via BLE success")
                onSuccess()
            }
            is AuResult.Failure -> connection.close().also {
                LOG.error("Failed to Connect BLE")
                setFailure("Failed to Connect BLE", ERROR_BLE_CONNECTION)
            }
        }
    }

    private suspend fun disconnectWithResetCode(keypadId: String, resetCode: String) {
        // Emitted before the pin codes are cleared, so the UI shows the reset-code step as done
        // even if clearing fails.
        _viewStateFlow.value = ViewModelResult.Success.forEvent(ViewState.GetResetCodeComplete(true))

        // await suspends until the Rx call completes. An error is thrown here and handled by the
        // catch in disconnectKeypad.
        mLock.clearPinCodesRx(true).await()

        when(val response = keypadRepository.disconnectKeypad(keypadId)) {
            is AuResult.Success -> {
                // On success the connection stays open; removeKeypadFromLock closes it.
                _viewStateFlow.value = ViewModelResult.Success.forEvent(ViewState.DisconnectedKeypad(resetCode))
            }
            is AuResult.Failure -> {
                connection.close()
                setFailure("Failed to disconnect keypad from server", ERROR_DISCONNECT_KEYPAD)
            }
        }
    }

    private fun setFailure(errorMessage: String, errorCode: Int) {
        _viewStateFlow.value = ViewModelResult.Failure.forEvent(errorMessage, errorCode)
    }

    fun disconnectKeypad() {
        viewModelScope.launch(dispatcher) {
            _viewStateFlow.value = ViewModelResult.Processing.forInitialization(CONNECTING_PROGRESS)
            openConnection {
                LOG.debug("connected to lock, continuing...")
                _viewStateFlow.value = ViewModelResult.Success.forEvent(ViewState.ConnectedToLock(true))
                try {
                    val l = mLock
                    // If the lock has no keypad, k!! throws, and the catch below reports
                    // ERROR_DISCONNECT_KEYPAD.
                    val k = l.keypad
                    when(val codeResponse = keypadRepository.getResetCode(k!!)) {
                        is AuResult.Success -> {
                            disconnectWithResetCode(k.id, codeResponse.value.resetCode)
                        }
                        is AuResult.Failure -> {
                            connection.close()
                            setFailure("Failed to get reset code", ERROR_GET_RESET_CODE)
                        }
                    }
                }
                catch (e: Exception) {
                    LOG.error("Failed to set disconnect keypad")
                    connection.close()
                    setFailure("Failed to set disconnect keypad", ERROR_DISCONNECT_KEYPAD)
                }
            }
        }
    }

    fun removeKeypadFromLock() {
        viewModelScope.launch(dispatcher) {
            // Pending updates stored under the keypad's id are dropped, so none remain queued for
            // the removed keypad.
            val pendingUpdates = User.currentUser().pendingUpdates

            val keypad = mLock.keypad
            if (pendingUpdates.containsKey(keypad.id)) {
                pendingUpdates.remove(keypad.id)
            }

            // Clears the keypad from the lock but passes along its serial.
            mLock.setKeypad(null, keypad.serial)

            lockRepository.writeToDBAsync(mLock)
            User.currentUser().invalidate()

            LOG.debug("Closing connection after success")
            connection.close()
            // RemovedKeypad is emitted before the house sync. DisconnectKeypadComplete is emitted
            // only once the sync completes, so if the sync throws, the complete state is never
            // emitted.
            _viewStateFlow.value = ViewModelResult.Success.forEvent(ViewState.RemovedKeypad(true))

            DatabaseSyncProxy.performHouseSync(mLock.houseID).await()
            _viewStateFlow.value = ViewModelResult.Success.forEvent(ViewState.DisconnectKeypadComplete(true))
        }
    }
}
