/*
 * Drives the scheduled-unlock screen for one lock by extending the shared scheduled-action view
 * model with the unlock variant. updateLockDbInfo reads the lock from the local database and
 * refreshes it through the repository subscription. On either success or failure it stores a lock,
 * then loads the backend schedule only when that lock has a bridge. The subscription's disposer is
 * kept, so a later refresh or onCleared cancels the earlier one. A lock missing from the database
 * switches the UI to an error state.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel

import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.capability.AutoLockCapability
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.BaseScheduledActionViewModel
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.ScheduledActionDto
import com.brabefen.luna.utils.HostHardwareId
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = UnLockAtATimeViewModelFactory::class)
class UnLockAtATimeViewModel @AssistedInject constructor(
        @IODispatcher val mDispatcher: CoroutineDispatcher,
        val mLockRepository: LockRepository,
        val mScheduledActionRepository: ScheduledActionRepository,
        @Assisted val mLockId: String
) : BaseScheduledActionViewModel(mDispatcher, mScheduledActionRepository, mLockRepository, mLockId, ScheduledActionDto.ScheduledUnlock) {

    @Volatile
    private var disposeLockInfoUpdate: (() -> Unit)? = null

    fun loadScheduledActionIfBridged() {
        if (lock.hasBridge()) {
            loadBeScheduledAction()
        }
    }

    //region - Exposed methods
    fun isEuro2Lock() = HostHardwareId.from(lock.hostHardwareID)?.isEuro02() ?: false

    fun onErrorStateButtonClick() {
        _uiState.update { BaseScheduledActionUIState.ClearErrorState }
        // After an update error, clearing the error does not refetch; otherwise a reload happens
        // only for bridged locks.
        if (!isUpdateScheduleError && lock.hasBridge()) {
            loadBeScheduledAction()
        }
    }

    /**
     * A null capabilities object or autoLock list counts as unsupported.
     */
    fun supportsAutoLock() = lock.capabilities?.autoLock?.contains(AutoLockCapability.SCHEDULED)
            ?: false

    fun updateLockDbInfo() {
        viewModelScope.launch(dispatcher) {
            val databaseLock = lockRepository.lockFromDB(mLockId)

            databaseLock?.run {
                // Cancels a refresh left running by an earlier call before a new one starts.
                disposeLockInfoUpdate?.invoke()
                val disposable = lockRepository.updateLockInfo(databaseLock).subscribe(
                        { lockUpdated ->
                            lock = lockUpdated
                            loadScheduledActionIfBridged()
                        },
                        { _ ->
                            lock = databaseLock
                            // If the refresh fails, the database copy is used, so the schedule can
                            // still load.
                            loadScheduledActionIfBridged()
                        }
                )
                disposeLockInfoUpdate = { disposable.dispose() }
            } ?: run {
                logger.error("Failed to fetch Lock from Local DB")
                _uiState.update { BaseScheduledActionUIState.ErrorInitializingLock }
            }
        }
    }
    //endregion

    override fun onCleared() {
        // Stops an in-flight refresh so its callbacks never update a cleared view model.
        disposeLockInfoUpdate?.invoke()
        super.onCleared()
    }

    companion object {
        private val logger = LoggerFactory.getLogger(UnLockAtATimeViewModel::class.java)
    }
}
