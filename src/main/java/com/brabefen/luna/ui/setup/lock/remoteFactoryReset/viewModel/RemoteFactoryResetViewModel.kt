/*
 * Runs the remote factory reset flow as a state machine. The screen passes a
 * RemoteFactoryResetStates value to verifyAction, which posts a Processing result, then dispatches
 * on the state type and its optional action, and posts the next state to currentVisibleView. A
 * serial is first checked against the current user's locks: an owned lock leads to
 * CurrentUserOwnerOfLock and TakeUserToLock, while any other serial goes through
 * checkUserOwnership, which shows an existing reset status or offers to send a request. Network
 * work runs in viewModelScope on the injected IO dispatcher, so results are published with
 * postValue, and usersLock carries the loaded locks to the later id lookups.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetDeviceType
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates.CurrentUserOwnerOfLockAction
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates.SendResetRequestAction
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates.SerialNumberNotMatchedActions
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository.RemoteFactoryResetRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * serialNumber and listOfScannedLocks are supplied per instance through
 * RemoteFactoryResetViewModelFactory.create, while the dispatcher and repositories come from the
 * Hilt graph; listOfScannedLocks is forwarded unchanged with each reset request.
 */
@HiltViewModel(assistedFactory = RemoteFactoryResetViewModelFactory::class)
class RemoteFactoryResetViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    val remoteFactoryResetRepository: RemoteFactoryResetRepository,
    val lockRepository: LockRepository,
    @Assisted val serialNumber: String?,
    @Assisted val listOfScannedLocks: ArrayList<String>
) : ViewModel() {

    /**
     * Backing store for currentVisibleView, into which every handler publishes the next state
     * wrapped as a Processing, Success or Failure result.
     */
    private var mutableVisibleView = MutableLiveData<ViewModelResult<RemoteFactoryResetStates>>()
    /**
     * Assigned only in onVerifySerialNumber, from the IO coroutine, and read by findLockId and
     * findHouseId, so a TAKE_ME_TO_LOCK action relies on a serial verification having finished
     * first.
     */
    lateinit var usersLock: List<Lock>

    /**
     * Tells observers what should be displayed.
     */
    val currentVisibleView: LiveData<ViewModelResult<RemoteFactoryResetStates>>
        get() = mutableVisibleView

    /**
     * Method to verify what action should be executed
     * based on the current state
     */
    fun verifyAction(processState: RemoteFactoryResetStates) {
        // Posted before dispatching; because postValue keeps only the latest pending value, a
        // branch that posts synchronously can replace this before observers receive it.
        mutableVisibleView.postValue(
            ViewModelResult.Processing.Factory.forEvent(
                "Processing the action"
            )
        )

        // States not listed fall into the empty else, which leaves Processing as the last posted
        // value.
        when (processState) {
            is RemoteFactoryResetStates.VerifySerialNumber -> {
                onVerifySerialNumber(processState)
            }
            is RemoteFactoryResetStates.SerialNumberNotMatched -> {
                onSerialNumberNotMatched(processState)
            }
            is RemoteFactoryResetStates.CurrentUserOwnerOfLock -> {
                onCurrentUserOwnerOfLock(processState)
            }
            is RemoteFactoryResetStates.SendResetRequest -> {
                onSendResetRequest(processState)
            }
            is RemoteFactoryResetStates.UserTriedToQuit -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.UserTriedToQuit
                    )
                )
            }
            is RemoteFactoryResetStates.FinishAndRestartSetup -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.FinishAndRestartSetup
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * SEND_REQUEST starts the network call, while a null action re-posts the same state without an
     * action so the observer receives it to display; a later call carrying SEND_REQUEST moves on.
     */
    private fun onSendResetRequest(processState: RemoteFactoryResetStates.SendResetRequest) {
        when (processState.action) {
            SendResetRequestAction.SEND_REQUEST -> {
                sendFactoryResetRequest(processState.serialNumber)
            }
            null -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.SendResetRequest(
                            processState.serialNumber,
                            null
                        )
                    )
                )
            }
        }
    }

    /**
     * Sends the request with the lock device type, the confirmed serial and the scanned list; on
     * success it re-runs checkUserOwnership, so FactoryResetStatus is shown if the status list now
     * contains the serial, and SendResetRequest is posted again if it does not.
     */
    private fun sendFactoryResetRequest(serialNumber: String) {
        viewModelScope.launch(dispatcher) {
            val response = remoteFactoryResetRepository.sendRemoteFactoryResetRequest(
                FactoryResetDeviceType.LOCK.toString().lowercase(Locale.getDefault()),
                serialNumber,
                listOfScannedLocks
            )
            if (response is ApiSuccessResponse) {
                checkUserOwnership(serialNumber)
            } else if (response is ApiErrorResponse || response is ApiEmptyResponse) {
                // A 403 or 500 code routes to SerialNumberNotMatched and any other error or empty
                // response routes to GeneralErrorHandler; a response of none of these three types
                // posts nothing.
                if (response.code == 403 || response.code == 500) {
                    mutableVisibleView.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            RemoteFactoryResetStates.SerialNumberNotMatched(
                                serialNumber,
                                null
                            )
                        )
                    )
                } else {
                    //Launch General Error Handler screen
                    mutableVisibleView.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            RemoteFactoryResetStates.GeneralErrorHandler
                        )
                    )
                }
            }
        }
    }

    /**
     * Both ids come from usersLock by exact serial match, so the serial must be in the uppercased
     * form that onVerifySerialNumber produced.
     */
    private fun onCurrentUserOwnerOfLock(processState: RemoteFactoryResetStates.CurrentUserOwnerOfLock) {
        when (processState.action) {
            CurrentUserOwnerOfLockAction.TAKE_ME_TO_LOCK -> {
                val houseId = findHouseId(processState.serialNumber)
                val lockId = findLockId(processState.serialNumber)
                if (houseId != null && lockId != null) {
                    mutableVisibleView.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            RemoteFactoryResetStates.TakeUserToLock(
                                processState.serialNumber,
                                houseId,
                                lockId
                            )
                        )
                    )
                } else {
                    // If either id is missing, the flow goes back to serial entry with the same
                    // serial rather than opening a lock.
                    mutableVisibleView.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            RemoteFactoryResetStates.VerifySerialNumber(
                                processState.serialNumber
                            )
                        )
                    )
                }
            }
            // No action yet: the state is re-posted as is for display until the user picks
            // TAKE_ME_TO_LOCK.
            null -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.CurrentUserOwnerOfLock(
                            processState.serialNumber,
                            null
                        )
                    )
                )
            }
            else -> {
            }
        }
    }

    /**
     * RESTART_SETUP ends the flow through FinishAndRestartSetup, REENTER_SN returns to serial
     * entry keeping the typed serial, and a null action re-posts this state for display.
     */
    private fun onSerialNumberNotMatched(processState: RemoteFactoryResetStates.SerialNumberNotMatched) {
        when (processState.action) {
            SerialNumberNotMatchedActions.RESTART_SETUP -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.FinishAndRestartSetup
                    )
                )
            }
            SerialNumberNotMatchedActions.REENTER_SN -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.VerifySerialNumber(
                            processState.serialNumber
                        )
                    )
                )
            }
            null -> {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.SerialNumberNotMatched(
                            processState.serialNumber,
                            null
                        )
                    )
                )
            }
            else -> {
            }
        }
    }

    private fun onVerifySerialNumber(processState: RemoteFactoryResetStates.VerifySerialNumber) {
        // A null serial re-posts VerifySerialNumber(null) and returns without any lookup;
        // otherwise the serial is uppercased with the default locale, so "ab12" becomes "AB12",
        // and that form is compared and carried forward.
        val formattedSerialNumber = processState.serialNumber?.uppercase(Locale.getDefault()) ?: run {
            mutableVisibleView.postValue(
                ViewModelResult.Success.Factory.forEvent(
                    RemoteFactoryResetStates.VerifySerialNumber(processState.serialNumber)
                )
            )
            return
        }
        viewModelScope.launch(dispatcher) {
            // Replaces usersLock with a fresh list for the current user, which the later lock and
            // house id lookups read.
            usersLock = lockRepository.locksOfUser(User.currentUser())
            var matched = false
            // Exact, case-sensitive comparison with each lock's serial; the loop does not stop on
            // a hit, and only whether any lock matched decides the branch.
            for (item in usersLock) {
                if (item.serial == formattedSerialNumber) {
                    matched = true
                }
            }
            if (matched) {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.CurrentUserOwnerOfLock(formattedSerialNumber, null)
                    )
                )
            } else {
                // A serial that is not among the user's locks is looked up in the remote reset
                // status list next.
                checkUserOwnership(formattedSerialNumber)
            }
        }
    }

    /**
     * Fetches the remote reset status list and looks for the entry whose serialNumber equals the
     * given serial. If it is found, FactoryResetStatus is posted with that entry; if the list is
     * empty or lacks the serial, SendResetRequest(serial, null) is posted; an error or empty
     * response posts a Failure result instead of a state.
     */
    private suspend fun checkUserOwnership(userConfirmedSerialNumber: String) {
        val response = remoteFactoryResetRepository.getRemoteFactoryStatus()
        if (response is ApiSuccessResponse) {
            val locksResponse = response.body
            if (locksResponse.isNotEmpty() && containsSerialNumber(
                    locksResponse,
                    userConfirmedSerialNumber
                )
            ) {
                val factoryResetStatusResponse =
                    findFactoryResetStatus(locksResponse, userConfirmedSerialNumber)
                factoryResetStatusResponse?.let {
                    mutableVisibleView.postValue(
                        ViewModelResult.Success.Factory.forEvent(
                            RemoteFactoryResetStates.FactoryResetStatus(
                                factoryResetStatusResponse
                            )
                        )
                    )
                }
            } else {
                mutableVisibleView.postValue(
                    ViewModelResult.Success.Factory.forEvent(
                        RemoteFactoryResetStates.SendResetRequest(
                            userConfirmedSerialNumber,
                            null
                        )
                    )
                )
            }
        } else if (response is ApiErrorResponse || response is ApiEmptyResponse) {
            mutableVisibleView.postValue(
                ViewModelResult.Failure.Factory.forEvent(
                    "Failed to get remote reset status"
                )
            )
        }
    }

    /**
     * Returns the id of the first lock in usersLock whose serial equals serialNumber exactly, or
     * null when none does.
     */
    private fun findLockId(serialNumber: String?): String? {
        usersLock.forEach {
            if (serialNumber == it.serial) return it.id
        }
        return null
    }

    /**
     * Same scan as findLockId, returning the matching lock's houseID instead.
     */
    private fun findHouseId(serialNumber: String?): String? {
        usersLock.forEach {
            if (serialNumber == it.serial) return it.houseID
        }
        return null
    }

    /**
     * True when any entry's serialNumber equals the given value; an empty list gives false.
     */
    private fun containsSerialNumber(
        listOfLocks: List<FactoryResetStatusResponse>,
        serialNumber: String?
    ): Boolean {
        listOfLocks.forEach {
            if (it.serialNumber == serialNumber) return true
        }
        return false
    }

    /**
     * Same scan as containsSerialNumber, returning the first matching entry, or null if none
     * matches.
     */
    private fun findFactoryResetStatus(
        listOfLocks: List<FactoryResetStatusResponse>,
        serialNumber: String?
    ): FactoryResetStatusResponse? {
        listOfLocks.forEach {
            if (it.serialNumber == serialNumber) return it
        }
        return null
    }
}
