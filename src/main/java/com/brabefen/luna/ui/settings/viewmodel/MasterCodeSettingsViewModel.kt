/*
 * Backs a master-code settings screen for a single lock. On creation it loads the lock by id on
 * the IO dispatcher, builds a MasterCodeManager over a ManagedLockConnection and asks the lock
 * whether a master code exists. All outcomes are published as ViewModelResult values on one
 * LiveData, which the screen observes through viewState. Editing takes two steps: the first edit
 * click only asks for the keyboard, onKeyboardShowAction clears that pending state, and later
 * clicks validate the code length and write it to the lock. The lock connection is shut down when
 * the ViewModel is cleared.
 */
package com.brabefen.luna.ui.settings.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.settings.MasterCodeException
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.masterCode.MasterCodeManager
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.getPinLengthMaxByDefault
import com.brabefen.luna.utils.getPinLengthRange
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = MasterCodeSettingsViewModelFactory::class)
class MasterCodeSettingsViewModel @AssistedInject constructor(
    @Assisted private val mLockId: String?,
    private val mLockRepository: LockRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * States the screen reacts to: a completed write, requests to show the keyboard or the done
     * control, and the loaded code with the maximum length its input may accept.
     */
    sealed class ViewState {
        object SetMasterCodeSucceed : ViewState()
        object ShowKeyBoard : ViewState()
        object ShowDone : ViewState()
        data class MasterCodeViewStateData(
            val masterCode: String,
            val pinLengthMax: Int
        ) : ViewState()
    }

    /**
     * Both are assigned only inside the init coroutine, and only when the lock is found, so
     * setMasterCode and checkMasterCodeState require that loading has already succeeded.
     */
    private lateinit var mLock: Lock
    private lateinit var mMasterCodeManager: MasterCodeManager

    private val lockConnection = ManagedLockConnection()
    private val stateLiveData = MutableLiveData<ViewModelResult<ViewState>>()

    /**
     * Stays true until onKeyboardShowAction runs once. While it is true, clickEditAction only
     * requests the keyboard and never writes.
     */
    private var keyboardPending: Boolean = true

    init {
        // Set synchronously rather than posted, so observers see the processing state before the
        // worker coroutine posts anything.
        stateLiveData.value = ViewModelResult.Processing.forInitialization()
        // Load the lock, then query its current master code state.
        viewModelScope.launch(mWorkerDispatcher) {
            // If lockFromDB yields null, the elvis branch logs the message and posts an
            // initialization failure with code 132. No manager is created in that case.
            mLockRepository.lockFromDB(mLockId)?.let { lockFromDB ->
                mLock = lockFromDB
                mMasterCodeManager = MasterCodeManager(lockConnection, mLock)
                checkMasterCodeState()
            } ?: kotlin.run {
                "Lock for lock id $mLockId could not be found"
                    .also {
                        LOG.error(it)
                        stateLiveData.postValue(
                            ViewModelResult.Failure.forInitialization(
                                it,
                                132
                            )
                        )
                    }
            }
        }
    }

    /**
     * The range is (min, max). Equal bounds mean a fixed length: (6, 6) reports a length exception
     * for 6. Otherwise, for example (4, 8), it reports a scope exception with min 4 and max 8. The
     * message is left empty because the cause carries the detail.
     */
    private fun reportPinLengthError(range: Pair<Int, Int>) {
        if (range.first == range.second) {
            stateLiveData.postValue(
                ViewModelResult.Failure.forEvent(
                    errorMessage = "",
                    cause = MasterCodeException.MasterCodeLengthException(
                        pinLength = range.first
                    )
                )
            )
        } else {
            stateLiveData.postValue(
                ViewModelResult.Failure.forEvent(
                    errorMessage = "",
                    cause = MasterCodeException.MasterCodeScopeLengthException(
                        pinLengthMin = range.first,
                        pinLengthMax = range.second
                    )
                )
            )
        }
    }

    /**
     * Asks hasMasterCode first. If it returns true, reads the code from the lock's masterPinSlot,
     * which is null when capabilities are absent, and posts that code. If it returns false, posts
     * an empty code so the field starts blank. In both cases the maximum length comes from
     * getPinLengthMaxByDefault with 6 as the default.
     */
    private suspend fun checkMasterCodeState() {
        val result = mMasterCodeManager.hasMasterCode()
        val operationType = OperationType.EVENT
        try {
            when (result) {
                is AuResult.Success -> {
                    if (result.value) {
                        val mastercodeSlot = mLock.capabilities?.masterPinSlot
                        when (val masterCodeRes = mMasterCodeManager.getMasterCode(mastercodeSlot)) {
                            is AuResult.Success -> {
                                stateLiveData.postValue(
                                    ViewModelResult.Success.forEvent(
                                        ViewState.MasterCodeViewStateData(
                                            masterCode = masterCodeRes.value,
                                            pinLengthMax = mLock.getPinLengthMaxByDefault(6)
                                        )
                                    )
                                )
                            }
                            is AuResult.Failure -> postError(
                                operationType = operationType,
                                error = masterCodeRes.error
                            )
                        }
                    } else {
                        stateLiveData.postValue(
                            ViewModelResult.Success.forEvent(
                                ViewState.MasterCodeViewStateData(
                                    masterCode = "",
                                    pinLengthMax = mLock.getPinLengthMaxByDefault(6)
                                )
                            )
                        )
                    }
                }
                is AuResult.Failure -> {
                    postError(
                        operationType = operationType,
                        error = result.error
                    )
                }
            }
        } catch (error: Exception) {
            postError(
                operationType = operationType,
                error = error
            )
        }
    }

    // Maps the error to a code and posts its message as a failed event.
    private fun postError(
        operationType: OperationType,
        error: Throwable
    ) {

        // The mapper turns the throwable into a supplemental error code, which is stored on the
        // ViewModelException.
        val errorCode = DefaultSupplementalErrorCodeMapper.invoke(error)

        val exception = ViewModelException(
            operationType = operationType,
            msg = error.localizedMessage,
            cause = error,
            suplErrCode = errorCode
        )

        // Only the localized message of the wrapped error reaches observers, as a failed event.
        stateLiveData.postValue(
            ViewModelResult.Failure.forEvent(
                errorMessage = exception.error.localizedMessage
            )
        )

        ViewModelResult.Failure(exception)
    }

    /**
     * The first click shows the keyboard regardless of the text. Once onKeyboardShowAction has
     * run, every click attempts a write with the given code.
     */
    fun clickEditAction(newMasterCode: String) {
        if (keyboardPending) {
            stateLiveData.postValue(
                ViewModelResult.Success.forEvent(
                    ViewState.ShowKeyBoard
                )
            )
        } else {
            setMasterCode(newMasterCode)
        }
    }

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = stateLiveData

    public override fun onCleared() {
        // Closes the lock connection before the base cleanup runs, so no BLE work outlives the
        // screen.
        lockConnection.shutdownNow()
        super.onCleared()
    }

    fun onKeyboardShowAction() {
        if (keyboardPending) {
            keyboardPending = false
            // Assigned directly with value, so this must be called on the main thread. The guard
            // makes repeated calls no-ops after the first.
            stateLiveData.value = ViewModelResult.Success.forEvent(
                ViewState.ShowDone
            )
        }
    }

    @VisibleForTesting
    fun setMasterCode(newMasterCode: String) {
        // Processing is posted before validation. A length failure then posts a failure event that
        // replaces it, and the method returns without launching anything.
        stateLiveData.postValue(ViewModelResult.Processing.forEvent(0f))

        val range = mLock.getPinLengthRange(6)

        // With a range of (4, 8), "123" (3 characters) and "123456789" (9 characters) are
        // rejected, while "1234" passes.
        if (newMasterCode.length < range.first || newMasterCode.length > range.second) {
            reportPinLengthError(range)
            return
        }

        viewModelScope.launch(mWorkerDispatcher) {
            // The slot is read from the lock's capabilities on every write, so it matches the slot
            // used when the code was read.
            val mastercodeSlot = mLock.capabilities?.masterPinSlot
            val result = mMasterCodeManager.setMasterCode(newMasterCode, mastercodeSlot)
            val operationType = OperationType.EVENT
            try {
                when (result) {
                    is AuResult.Success -> {
                        // Signals a completed write. Failures from the manager and thrown
                        // exceptions both go through postError with the EVENT operation type.
                        stateLiveData.postValue(
                            ViewModelResult.Success.forEvent(
                                ViewState.SetMasterCodeSucceed
                            )
                        )
                    }
                    is AuResult.Failure -> {
                        postError(
                            operationType = operationType,
                            error = result.error
                        )
                    }
                }
            } catch (error: Exception) {
                postError(
                    operationType = operationType,
                    error = error
                )
            }
        }
    }

    companion object {
        /**
         * The logger is named after the class's simple name.
         */
        val LOG: Logger = LoggerFactory.getLogger(
            MasterCodeSettingsViewModel::class.java.simpleName
        )
    }
}
