/*
 * Loads one lock by the injected lockId, opens a connection to it and publishes the outcome as UI
 * states the screen observes. The init coroutine runs on the IO dispatcher, stores the lock in the
 * lateinit lock field and sets either LockStateObtained or ErrorInitializingLock.
 * navigateToProximityAutoUnlock then chooses a navigation state from the stored device-location
 * setting, and reset returns the state to Initialization. onCleared shuts the connection down when
 * the ViewModel is destroyed.
 */
package com.brabefen.luna.ui.settings.autoUnlockTypeSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = AutoUnlockTypeSelectionViewModelFactory::class)
class AutoUnlockTypeSelectionViewModel @AssistedInject constructor(
    @IODispatcher val dispatcher: CoroutineDispatcher,
    val lockRepository: LockRepository,
    @Assisted val lockId: String
) : ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(AutoUnlockTypeSelectionViewModel::class.java)
    }

    /**
     * Assigned only inside the init coroutine, so any read before the lock has loaded throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lock: Lock

    private val mutableUiState =
        MutableStateFlow<AutoUnlockTypeSelectionUIState>(AutoUnlockTypeSelectionUIState.Initialization)
    /**
     * Read-only view for observers. A navigation state stays current until reset sets the state
     * again.
     */
    val uiState = mutableUiState.asStateFlow()

    private val lockConnection = ManagedLockConnection()

    /**
     * Reads lock, so it needs the lock loaded first. It yields false when DeviceLocation has no
     * entry for this lock id.
     */
    fun isAutoUnlockEnabled(): Boolean = DeviceLocation.ofDevice(lock.id)?.hasAutoUnlockEnabled() ?: false

    /**
     * Goes to the existing proximity settings when auto-unlock is already on, otherwise to the
     * setup wizard.
     */
    fun navigateToProximityAutoUnlock() {
        if (isAutoUnlockEnabled()) {
            mutableUiState.value = AutoUnlockTypeSelectionUIState.NavigateToProximityAutoUnlockSettings
        } else {
            mutableUiState.value = AutoUnlockTypeSelectionUIState.NavigateToAutoUnlockProximitySetUpWizard
        }
    }

    // Loads the lock from the local database and connects to it to obtain its state
    init {
        viewModelScope.launch(dispatcher) {
            lockRepository.lockFromDB(lockId)?.let { lock ->
                this@AutoUnlockTypeSelectionViewModel.lock = lock
                // The open result is mapped to LockStateObtained(true/false). A failure is logged
                // rather than thrown, so the screen still gets a state.
                lockConnection.open(lock).also {
                    when (it) {
                        is AuResult.Failure -> {
                            LOG.error("error connecting to lock ${it.error}")
                            mutableUiState.value = AutoUnlockTypeSelectionUIState.LockStateObtained(false)
                        }

                        is AuResult.Success -> {
                            mutableUiState.value = AutoUnlockTypeSelectionUIState.LockStateObtained(true)
                        }
                    }
                }
            } ?: run {
                LOG.error("Failed to fetch Lock from Local DB")
                mutableUiState.value = AutoUnlockTypeSelectionUIState.ErrorInitializingLock
                return@launch
            }
        }
    }



    override fun onCleared() {
        // The connection is released before the base cleanup runs.
        lockConnection.shutdownNow()
        super.onCleared()
    }

    fun reset() {
        // This only resets the state. It neither reloads the lock nor reopens the connection.
        mutableUiState.value = AutoUnlockTypeSelectionUIState.Initialization
    }
}
