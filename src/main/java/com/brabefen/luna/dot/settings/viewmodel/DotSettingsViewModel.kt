/*
 * Loads the DOTs linked to one lock and renames or deletes a single DOT, publishing results
 * through two StateFlows. getAssociatedDots fills dotListResult from the repository and turns
 * failures into a localized message. updateDotInfo and deleteDot share one screen state, and
 * tryStartRenameOrRemove skips a new request while that state shows one in progress. The two init
 * methods reset their flows so a screen can start over. All repository work runs in viewModelScope
 * on the injected IO dispatcher.
 */
package com.brabefen.luna.dot.settings.viewmodel

import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.dot.data.DotRepository
import com.brabefen.luna.dot.model.DotData
import com.brabefen.luna.dot.model.UpdateDotRequest
import com.brabefen.luna.dot.onboarding.viewmodel.DotViewModel
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * The lockId comes from DotSettingsViewModelFactory at creation time and is passed to DotViewModel
 * along with the injected repositories and dispatcher.
 */
@HiltViewModel(assistedFactory = DotSettingsViewModelFactory::class)
class DotSettingsViewModel @AssistedInject constructor(
    private val repository: DotRepository,
    @Assisted lockId: String,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    deviceResourceRepository: DeviceResourceRepository
) : DotViewModel(deviceResourceRepository, repository, lockId, dispatcher) {

    companion object {
        private val logger = LoggerFactory.getLogger(DotSettingsViewModel::class.java.simpleName)
    }
    /**
     * Defines the possible states of the DOT Rename & Removal Screen
     */
    sealed class RenameRemoveScreenViewState {
        /**
         * This is the starting state and the state after initialiseRenameRemoveScreenViewState; a
         * rename or removal can start from here or from any result state.
         */
        object Ready : RenameRemoveScreenViewState()
        object Renaming: RenameRemoveScreenViewState()
        /**
         * The success and error states carry the requested name so the screen can show it after
         * the request ends.
         */
        data class RenamingSuccess(val newDotName: String) : RenameRemoveScreenViewState()
        data class RenamingError(val newDotName: String) : RenameRemoveScreenViewState()

        object Removing: RenameRemoveScreenViewState()
        object RemovingSuccess: RenameRemoveScreenViewState()
        object RemovingError: RenameRemoveScreenViewState()
    }
    /**
     * Flow to emit UI a list of DOTs associated to a Lock [lockId].
     */
    private val mutableDotListResult: MutableStateFlow<ViewModelResult<List<DotData>>?> =
        MutableStateFlow(null)
    /**
     * A null value means no request has been made yet or the state was cleared by
     * initGetAssociatedDotsState.
     */
    val dotListResult = mutableDotListResult.asStateFlow()
    /**
     * State management for *Rename & Remove Screen*
     */
    private val mutableRenameRemoveScreenViewState: MutableStateFlow<RenameRemoveScreenViewState> =
        MutableStateFlow(RenameRemoveScreenViewState.Ready)
    val renameRemoveScreenViewState = mutableRenameRemoveScreenViewState.asStateFlow()
    /**
     * Atomically switches to newState unless a rename or removal is already running, and returns
     * whether it switched. The loop is needed because compareAndSet fails if another coroutine
     * changed the value between the read and the set; the state is then re-read and checked again.
     * For example, RenamingError becomes Removing and the call returns true, while Renaming
     * returns false and stays unchanged.
     */
    private fun tryStartRenameOrRemove(newState: RenameRemoveScreenViewState): Boolean {
        while (true) {
            val current = mutableRenameRemoveScreenViewState.value
            if (current == RenameRemoveScreenViewState.Renaming ||
                current == RenameRemoveScreenViewState.Removing) {
                return false
            }
            if (mutableRenameRemoveScreenViewState.compareAndSet(current, newState)) {
                return true
            }
        }
    }
    /**
     * Requests all DOTs associated to a LOCK [lockId].
     */
    fun getAssociatedDots() = viewModelScope.launch(dispatcher) {
        // Only process if not already loading
        if(dotListResult.value is ViewModelResult.Processing) {
            return@launch
        }
        // Processing is published before the suspending request, so the UI can show loading and
        // later calls return early at the check above.
        mutableDotListResult.value = ViewModelResult.Processing.forEvent()
        val associatedDotsResult = repository.getDotsAssociatedToALock(lockId)
        // The operation type and error mapper are shared by both failure paths below.
        val operationType = OperationType.EVENT
        val errorCodeMapper = DefaultSupplementalErrorCodeMapper
        try {
            when (associatedDotsResult) {
                is AuResult.Success -> {
                    mutableDotListResult.value = ViewModelResult.Success.forEvent(associatedDotsResult.value)
                }
                is AuResult.Failure -> {
                    // A repository failure is wrapped with its mapped error code, and only its
                    // localized message reaches the flow.
                    val exception = ViewModelException(
                        operationType,
                        associatedDotsResult.error,
                        errorCodeMapper(associatedDotsResult.error),
                        null
                    )
                    mutableDotListResult.value = ViewModelResult.Failure.forEvent(exception.localizedMessage)
                    logger.error("Error getting associated Dots- lockId=${lockId} ", exception)
                }
            }
        } catch (e: Exception) {
            // Errors raised while handling the result are reported the same way as a failed request
            val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
            mutableDotListResult.value = ViewModelResult.Failure.forEvent(exception.localizedMessage)
            logger.error("Error getting associated Dots- lockId=${lockId} ", exception)
        }
    }
    /**
     * Deletes the DOT and ends in RemovingSuccess or RemovingError; if a rename or removal is
     * already running, the call does nothing.
     */
    fun deleteDot(dotId: String) = viewModelScope.launch(dispatcher) {
        if(!tryStartRenameOrRemove(RenameRemoveScreenViewState.Removing)) {
            return@launch
        }
        repository.deleteDot(dotId)
            .handleSuccessOrFailure(
                success = {
                    mutableRenameRemoveScreenViewState.value = RenameRemoveScreenViewState.RemovingSuccess
                },
                failure = {
                    logger.error("Error on updateDotInfo- dotId=${dotId}", it)
                    mutableRenameRemoveScreenViewState.value = RenameRemoveScreenViewState.RemovingError
                }
            )
    }
    /**
     * Initialise [RenameRemoveScreenViewState] to its initial state.
     */
    fun initialiseRenameRemoveScreenViewState() {
        // This does not cancel a running request; when that request ends, its result replaces
        // Ready.
        mutableRenameRemoveScreenViewState.value = RenameRemoveScreenViewState.Ready
    }
    /**
     * Updates DOT name to the [newDotName]. DOT is identified by [dotId].
     */
    fun updateDotInfo(dotId: String, newDotName: String) = viewModelScope.launch(dispatcher) {
        if(!tryStartRenameOrRemove(RenameRemoveScreenViewState.Renaming)) {
            return@launch
        }
        val updateDotRequest = UpdateDotRequest(newDotName)
        repository.updateDotInfo(dotId, updateDotRequest)
            .handleSuccessOrFailure(
                success = {
                    mutableRenameRemoveScreenViewState.value = RenameRemoveScreenViewState.RenamingSuccess(newDotName)
                },
                failure = {
                    logger.error("Error on updateDotInfo- dotId=${dotId} -  updateDotRequest=${updateDotRequest}", it)
                    mutableRenameRemoveScreenViewState.value = RenameRemoveScreenViewState.RenamingError(newDotName)
                }
            )
    }
    /**
     * Initialise [mutableDotListResult] to its initial state.
     */
    fun initGetAssociatedDotsState() {
        // Clearing to null also lets the next getAssociatedDots call pass its Processing check.
        mutableDotListResult.value = null
    }
}
