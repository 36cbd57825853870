/*
 * Loads a lock by id from the lock repository, then on request asks the keypad OTA repository
 * whether that lock's keypad needs a firmware update from the server, publishing each outcome
 * through one state flow. The init coroutine and checkUpdate both call loadLock, which fills the
 * lock and keypad fields that checkUpdate reads. Results become Success or Failure events, and
 * reset puts the initial processing state back.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.ble2.FirmwareUpdateException
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.KeypadOTACheckType
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.KeypadOTACheckRepository
import com.brabefen.luna.repository.LockRepository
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

@HiltViewModel(assistedFactory = KeypadCheckingUpdatesViewModelFactory::class)
class KeypadCheckingUpdatesViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val lockRepository: LockRepository,
    private val keypadOTACheckRepository: KeypadOTACheckRepository,
    @Assisted private val lockId: String
) : ViewModel() {

    /**
     * Set only by loadLock; they stay unset when the lock lookup fails.
     */
    private lateinit var lock: Lock
    private lateinit var keypad: Keypad

    /**
     * Starts as an initialization Processing value, the same value reset restores.
     */
    private var mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Processing.forInitialization("initialization"))

    val viewState = mutableViewState.asStateFlow()

    /**
     * Runs on the IO dispatcher, so the keypad may still be unset when checkUpdate is first
     * called.
     */
    init {
        viewModelScope.launch(context = dispatcher) {
            loadLock()
        }
    }

    private fun loadLock() {
        val lockLoaded = lockRepository.lockFromDB(lockId)
        // A missing lock posts an Initialization failure and leaves both fields unset.
        if (lockLoaded == null) {
            postFailure("Cannot find lock for lock id $lockId", CheckingUpdateError.Initialization)
            return
        }

        lock = lockLoaded
        keypad = lock.keypad
    }

    /**
     * Logs the message and replaces the state with a Failure event; every error path goes through
     * here.
     */
    private fun postFailure(errorMessage: String, cause: Exception) {
        logger.error(errorMessage)
        mutableViewState.update {
            ViewModelResult.Failure.forEvent(
                errorMessage = errorMessage,
                cause = cause
            )
        }
    }

    fun checkUpdate() {
        viewModelScope.launch(dispatcher) {
            try {
                // Covers a checkUpdate call that arrives before the init load has finished: it
                // waits 1000 ms and reloads once.
                if (::keypad.isInitialized.not()) {
                    logger.warn("Keypad wasn't initialized during init. retrying...")
                    delay(1000)
                    loadLock()
                }
                val updateStatus = keypadOTACheckRepository.checkUpdateDetailed(
                    KeypadOTACheckType.OnlyServer(keypad)
                )

                // UPDATE_REQUIRED gives needUpdate true and NO_UPDATE_AVAILABLE gives false. A
                // connection error maps to IoFailure and other errors map to CheckUpdateFailure.
                // Any other status leaves the state untouched.
                when (updateStatus) {
                    KeypadOTACheckRepository.KeypadFirmwareUpdateStatus.UPDATE_REQUIRED,
                    KeypadOTACheckRepository.KeypadFirmwareUpdateStatus.NO_UPDATE_AVAILABLE -> mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            value = ViewState.CheckUpdateCompleted(
                                needUpdate = updateStatus == KeypadOTACheckRepository.KeypadFirmwareUpdateStatus.UPDATE_REQUIRED
                            )
                        )
                    }
                    KeypadOTACheckRepository.KeypadFirmwareUpdateStatus.INTERNET_CONNECTION_ERROR -> {
                        postFailure(
                            "Failed to check firmware update",
                            FirmwareUpdateException.IoFailure()
                        )
                    }
                    KeypadOTACheckRepository.KeypadFirmwareUpdateStatus.OTHER_ERROR -> {
                        postFailure(
                            "Failed to check firmware update",
                            FirmwareUpdateException.CheckUpdateFailure
                        )
                    }
                    else -> {
                        // NOOP
                    }
                }
            } catch (e: Exception) {
                // Any exception, including reading the keypad while it is still unset, is posted
                // as CheckUpdateFailure with its message or a default.
                postFailure(
                    e.localizedMessage ?: "Failed to check firmware update",
                    FirmwareUpdateException.CheckUpdateFailure
                )
            }
        }
    }

    fun reset() {
        mutableViewState.update {
            ViewModelResult.Processing.forInitialization("initialization")
        }
    }

    sealed class ViewState {
        data class CheckUpdateCompleted(val needUpdate: Boolean) : ViewState()
    }

    sealed class CheckingUpdateError(errorMessage: String) : Exception(errorMessage) {
        object Initialization : CheckingUpdateError("Checking for update initialization error")
    }

    companion object {
        /**
         * Named with the class's simple name.
         */
        private val logger = LoggerFactory.getLogger("${KeypadCheckingUpdatesViewModel::class.java.simpleName}")
    }
}
