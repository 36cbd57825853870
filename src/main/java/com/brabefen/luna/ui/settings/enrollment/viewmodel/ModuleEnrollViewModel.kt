/*
 * Runs one module-enrollment attempt for a lock. Creation publishes Initial and starts a coroutine
 * on the injected IO dispatcher. That coroutine loads the lock by the parent state's id, opens a
 * managed connection and sends the enrollment-mode command. On success it marks the module status
 * PENDING and syncs the house; every failure path sets BLE_ERROR on the shared parentViewState and
 * posts CommandSendFailure. processUserActionDone ends the flow by emitting Done with that same
 * parent state.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = ModuleEnrollViewModelFactory::class)
class ModuleEnrollViewModel @AssistedInject constructor(
        private val lockRepository: LockRepository,
        @Assisted private val parentViewState: ModuleConfigViewState.EnrollModule,
        @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ModuleEnrollViewModel::class.java.simpleName)
    }

    /**
     * Each emission is wrapped as a one-shot event. Main-thread code writes with value, while the
     * background coroutine must use postValue.
     */
    private val viewStateData: MutableLiveData<ViewModelResult<EnrollViewState>> = MutableLiveData()

    private val lockConnection : ManagedLockConnection = ManagedLockConnection()

    init {
        // Set synchronously before the coroutine launches, so observers see Initial before any
        // posted result.
        viewStateData.value = ViewModelResult.Success.forEvent(EnrollViewState.Initial)
        startEnrollment()
    }

    fun startEnrollment() {
        viewModelScope.launch(dispatcher) {
            // A missing lock ends the coroutine silently: nothing is posted, close is skipped and
            // the screen stays on Initial.
            val lock = lockRepository.lockFromDB(parentViewState.lockId) ?: return@launch
            val res = lockConnection.open(lock)
            // A result that is neither Success nor Failure posts nothing and only closes the
            // connection.
            if (res is AuResult.Success) {
                try {
                    // await suspends on the Rx reply. A false reply and a thrown error both lead
                    // to CommandSendFailure.
                    if (!lock.putLockIntoEnrollmentMode()                                   // yields bool
                            .await()) {
                        parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                        viewStateData.postValue(ViewModelResult.Success.forEvent(EnrollViewState.CommandSendFailure(parentViewState)))
                    } else {
                        viewStateData.postValue(ViewModelResult.Success.forEvent(EnrollViewState.CommandSendSuccess))
                        // An exception here is caught by the outer catch, so observers can receive
                        // CommandSendSuccess followed by CommandSendFailure.
                        lockRepository.updateLockWithModuleStatus(lock, ModuleEnrollmentStatus.PENDING)

                        try {
                            // The sync runs after the status update. A failure here also follows
                            // the success event already posted.
                            DatabaseSyncProxy.performHouseSync(lock.houseID)
                        } catch (e: Exception) {
                            LOG.debug("Could not send ble command to put lock in enrollment mode")
                            parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                            viewStateData.postValue(ViewModelResult.Success.forEvent(EnrollViewState.CommandSendFailure(parentViewState)))
                        }
                    }
                } catch (e: Exception) {
                    LOG.debug("Could not send ble command to put lock in enrollment mode")
                    parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                    viewStateData.postValue(ViewModelResult.Success.forEvent(EnrollViewState.CommandSendFailure(parentViewState)))
                }
            } else if (res is AuResult.Failure) {
                LOG.debug("Could not send ble command to put lock in enrollment mode")
                parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                viewStateData.postValue(ViewModelResult.Success.forEvent(EnrollViewState.CommandSendFailure(parentViewState)))
            }
            // Reached on every path except the missing-lock early return.
            lockConnection.close()
        }
    }

    val viewState: LiveData<ViewModelResult<EnrollViewState>>
        get() = viewStateData

    public override fun onCleared() {
        // Runs when the ViewModel is cleared, even if the coroutine is still holding the
        // connection.
        lockConnection.close()
    }

    fun processUserActionDone() {
        // Uses value, so this must be called on the main thread.
        viewStateData.value = ViewModelResult.Success.forEvent(EnrollViewState.Done(parentViewState))
    }

    /**
     * The Failure and Done states carry the parentViewState object itself, including any error
     * written above.
     */
    sealed class EnrollViewState {
        object Initial: EnrollViewState()
        object CommandSendSuccess: EnrollViewState()
        data class CommandSendFailure(val moduleConfigViewState: ModuleConfigViewState) : EnrollViewState()
        data class Done(val moduleConfigViewState: ModuleConfigViewState) : EnrollViewState()
    }
}
