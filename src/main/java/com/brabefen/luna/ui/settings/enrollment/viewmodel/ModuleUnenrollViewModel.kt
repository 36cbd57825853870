/*
 * Runs the unenroll flow for one lock's module and reports its progress as events on a LiveData.
 * performUnenrollmentSteps runs three steps in order on the injected dispatcher. First it reads
 * the lock policy from the server and, if entry code management is off, clears the lock's entry
 * codes over BLE. Next it tells the server that this app manages entry codes. Last it puts the
 * lock into unenrollment mode over BLE. Each failure writes an error onto the shared
 * parentViewState and posts CommandSendFailure with it, but the later steps still run, so one call
 * can post more than one failure.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.repository.ModuleEnrollmentRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The assisted factory supplies parentViewState for each instance; the other arguments come from
 * Hilt.
 */
@HiltViewModel(assistedFactory = ModuleUnenrollViewModelFactory::class)
class ModuleUnenrollViewModel @AssistedInject constructor(
    private val lockRepository: LockRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    @Assisted private val parentViewState: ModuleConfigViewState.UnenrollModule,
    private val moduleEnrollmentRepository: ModuleEnrollmentRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ModuleUnenrollViewModel::class.java.simpleName)
    }

    /**
     * The lock is read once, at construction. If it is null, every step skips its body and the
     * flow posts nothing after Info.
     */
    private var lock: Lock? = lockRepository.lockFromDB(parentViewState.lockId)
    /**
     * The LiveData starts as Processing, and the init block below replaces it with Info.
     */
    private val viewStateData = MutableLiveData<ViewModelResult<UnenrollViewState>>(Processing.forEvent())
    /**
     * One connection serves both BLE steps. Each step opens it and closes it again, so the steps
     * must not overlap.
     */
    private val managedLockConnection: ManagedLockConnection = ManagedLockConnection()

    val viewState: LiveData<ViewModelResult<UnenrollViewState>>
        get() = viewStateData

    init {
        // postValue is deferred, so an observer attached at once may see Processing before Info.
        viewStateData.postValue(Success.forEvent(UnenrollViewState.Info))
    }

    fun performUnenrollmentSteps() {
        // The steps use postValue because they run off the main thread. The order matters: entry
        // codes are cleared before the lock enters unenrollment mode.
        viewModelScope.launch(dispatcher) {
            syncEntryCodeManagementPolicy()
            updateEntryCodeManagement()
            putLockIntoUnenrollmentMode()
        }
    }

    private suspend fun putLockIntoUnenrollmentMode() {
        lock?.let {
            when (managedLockConnection.open(it)) {
                is AuResult.Success -> {
                    try {
                        // await suspends until the Rx result arrives. A false result means the
                        // lock did not accept the mode change.
                        val availableForUnenrollment = it.putLockIntoUnenrollmentMode().await()
                        if (availableForUnenrollment) {
                            // Only here is the module marked PENDING locally, and then a house
                            // sync is started for the lock's house.
                            lockRepository.updateLockWithModuleStatus(it, ModuleEnrollmentStatus.PENDING)
                            DatabaseSyncProxy.performHouseSync(it.getHouseID())
                            viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendSuccess))
                        } else {
                            // A lock that refuses the command is reported with the same BLE_ERROR
                            // as a lost connection.
                            parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                            viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                        }
                    } catch (ex: Exception) {
                        LOG.debug("Could not send command to put lock in unenrollment mode.")
                        parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                        viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                    }
                }
                is AuResult.Failure -> {
                    LOG.debug("Could not connect to lock by ble during unenrollment")
                    parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                    viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                }
            }

            // The connection is closed after every branch above, whether the command succeeded,
            // failed or threw.
            managedLockConnection.close()
        }
    }

    private suspend fun clearEntryCodes() {
        lock?.let {
            when (managedLockConnection.open(it)) {
                is AuResult.Success -> {
                    try {
                        // An error here first posts an API_ERROR failure. await then rethrows it
                        // into the catch below, which overwrites the error with BLE_ERROR and
                        // posts a second failure.
                        it.clearPinCodesRx(true).doOnError {
                            LOG.debug("Could not inform server to clear entry codes")
                            parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
                            viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                        }.doOnSuccess {
                        }.await()
                    } catch (ex: Exception) {
                        LOG.debug("Could not get ble to send clear entry code command")
                        parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                        viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                    }
                }
                is AuResult.Failure -> {
                    LOG.debug("Could not connect to lock to send clear entry codes command")
                    parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
                    viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                }
            }

            managedLockConnection.close()
        }
    }

    private suspend fun syncEntryCodeManagementPolicy() {
        lock?.let {
            // The policy is fetched fresh from the server and is not cached. If the fetch fails,
            // the flow still goes on to the next steps.
            val serverPolicy = lockPolicyRepository.getLockPolicy(it.getID())
            when(serverPolicy) {
                is AuResult.Failure -> {
                    LOG.error("Fail to fetch current users choice")
                    parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
                    viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
                }
                is AuResult.Success -> {
                    // Codes are cleared only when the policy says management is disabled. In every
                    // other case this step posts nothing.
                    if (serverPolicy.value.entryCodeManagementEnabled == false) {
                        LOG.debug("fetch current users choice is External System")
                        clearEntryCodes()
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // This releases the BLE link if the view model is cleared while a step still holds it
        // open.
        managedLockConnection.close()
    }

    private suspend fun updateEntryCodeManagement() {
        lock?.let {
            // The server is always sent true here, whatever policy the first step fetched.
            val updateEntryCodeManagement = moduleEnrollmentRepository.updateEntryCodeManagementSelection(useBrabeFenAsEntryCodeManager = true, lockId = it.getID())
            // A success response needs no event. Empty and error responses both count as API
            // failures, and any other response type is ignored.
            if (updateEntryCodeManagement is ApiSuccessResponse) {
                //does-nothing
            } else if (updateEntryCodeManagement is ApiEmptyResponse || updateEntryCodeManagement is ApiErrorResponse) {
                LOG.debug("Could not inform server of Entry Code Management change")
                parentViewState.error = ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
                viewStateData.postValue(Success.forEvent(UnenrollViewState.CommandSendFailure(parentViewState)))
            }
        }
    }

    fun processUserActionDone() {
        // This sets the value directly, so it must be called on the main thread. Observers get
        // Done at once, not after a post.
        viewStateData.value = Success.forEvent(UnenrollViewState.Done(parentViewState))
    }

    fun updateToInitialState() {
        // This resets the screen to Initial through a deferred post.
        viewStateData.postValue(Success.forEvent(UnenrollViewState.Initial))
    }

    /**
     * Done and CommandSendFailure carry the same parentViewState object. Its error field changes
     * in place, so a held state shows the latest error.
     */
    sealed class UnenrollViewState {
        object Initial : UnenrollViewState()
        object Info : UnenrollViewState()
        object CommandSendSuccess : UnenrollViewState()
        data class Done(val moduleConfigViewState: ModuleConfigViewState) : UnenrollViewState()
        data class CommandSendFailure(val moduleConfigViewState: ModuleConfigViewState) : UnenrollViewState()
    }
}
