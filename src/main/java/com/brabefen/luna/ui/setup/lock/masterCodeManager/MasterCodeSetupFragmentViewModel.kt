/*
 * Loads a lock by id on the IO dispatcher, then asks the lock through a managed connection whether
 * it already has a master code. If it has none, a random decimal PIN of the lock's pin length is
 * generated and written to the lock's master PIN slot. The UI sees progress only through
 * viewState: Processing at start, then a Success event carrying SetMasterCodeSucceed or a Failure
 * event with a localized message. mLock and mMasterCodeManager are assigned once in init before
 * checkMasterCode runs, and the later steps depend on that order. The connection is shut down when
 * the ViewModel is cleared.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.masterCode.MasterCodeManager
import com.brabefen.luna.utils.AuResult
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

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

@HiltViewModel(assistedFactory = MasterCodeSetupFragmentViewModelFactory::class)
class MasterCodeSetupFragmentViewModel @AssistedInject constructor(
    @Assisted private val mLockId: String?,
    private val mLockRepository: LockRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher
): ViewModel() {

    /**
     * Assigned only after lockFromDB returns a lock; checkMasterCode and setMasterCode read it, so
     * neither may run before that assignment.
     */
    private lateinit var mLock: Lock
    private lateinit var mMasterCodeManager: MasterCodeManager
    /**
     * Passed to the MasterCodeManager; this ViewModel owns it and shuts it down in onCleared.
     */
    private val lockConnection = ManagedLockConnection()

    private val viewStateData = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    sealed class ViewState {
        object SetMasterCodeSucceed: ViewState()
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MasterCodeSetupFragmentViewModel::class.java)
    }

    init {

        // Set directly while init runs on the constructing thread; updates from the worker
        // coroutine below use postValue instead.
        viewStateData.value = ViewModelResult.Processing.forInitialization()
        viewModelScope.launch(mWorkerDispatcher) {

            // A null result ends setup with an initialization failure and leaves mLock and
            // mMasterCodeManager unassigned.
            when (val lockResult = mLockRepository.lockFromDB(mLockId)) {
                null -> {
                    val errorString = "Lock for lock id $mLockId could not be found"
                    LOG.error(errorString)
                    viewStateData.postValue(ViewModelResult.Failure.forInitialization(errorString))
                }
                else -> {
                    mLock = lockResult
                    mMasterCodeManager = MasterCodeManager(lockConnection, mLock)
                    checkMasterCode()
                }
            }
        }
    }

    private suspend fun checkMasterCode() {
        val result = mMasterCodeManager.hasMasterCode()
        val operationType = OperationType.EVENT
        val errorCodeMapper = DefaultSupplementalErrorCodeMapper
        try {
            when (result) {
                is AuResult.Success -> {
                    // True means a master code already exists, so success is reported without
                    // writing; false triggers generating and writing a new PIN.
                    if (result.value) {
                        viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.SetMasterCodeSucceed))
                    } else {
                        // setMasterCode launches its own coroutine, so checkMasterCode returns
                        // before the write finishes.
                        setMasterCode(generatePin(mLock.pinLength))
                    }
                    ViewModelResult.Success(operationType, Unit, null)
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(operationType, result.error, errorCodeMapper(result.error), null)
                    viewStateData.postValue(ViewModelResult.Failure.forEvent(exception.error.localizedMessage))
                    ViewModelResult.Failure(exception)
                }
            }
        } catch (e: Exception) {
            // Thrown exceptions are turned into the same Failure event shape as an
            // AuResult.Failure.
            val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
            viewStateData.postValue(ViewModelResult.Failure.forEvent(exception.error.localizedMessage))
            ViewModelResult.Failure(exception)
        }
    }



    private fun setMasterCode(pin: String) {

        // Progress 0 tells the UI the write has started before the coroutine runs.
        viewStateData.postValue(ViewModelResult.Processing.forEvent(0f))
        viewModelScope.launch(mWorkerDispatcher) {

            // The slot is null when the lock has no capabilities and is passed through unchanged.
            val result = mMasterCodeManager.setMasterCode(
                pin,
                mLock.capabilities?.masterPinSlot
            )
            val operationType = OperationType.EVENT
            val errorCodeMapper = DefaultSupplementalErrorCodeMapper
            try {
                when (result) {
                    is AuResult.Success -> {
                        viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.SetMasterCodeSucceed))
                        ViewModelResult.Success(operationType, Unit, null)
                    }
                    is AuResult.Failure -> {
                        val exception = ViewModelException(operationType, result.error, errorCodeMapper(result.error), null)
                        viewStateData.postValue(ViewModelResult.Failure.forEvent(exception.error.localizedMessage))
                        ViewModelResult.Failure(exception)
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                viewStateData.postValue(ViewModelResult.Failure.forEvent(exception.error.localizedMessage))
                ViewModelResult.Failure(exception)
            }
        }
    }


    /**
     * Appends pinLength random digits from 0 to 9 as text, so leading zeros survive; for pinLength
     * 4 the result could be "0372". A null length logs a warning, and null, zero or negative
     * lengths return an empty string.
     */
    fun generatePin(pinLength: Int?): String {

        var pin = ""
        if (pinLength == null) {
            LOG.warn("pinLength is null")
        } else if (pinLength > 0) {
            // The generated pin becomes the lock's master code, so use a secure source
            val random = SecureRandom().asKotlinRandom()
            // The range 1..pinLength runs exactly pinLength times.
            for (i in 1..pinLength) {
                pin += (0..9).random(random)
            }
        }

        return pin
    }


    override fun onCleared() {
        // Stops the connection this ViewModel owns before the base class finishes clearing.
        lockConnection.shutdownNow()
        super.onCleared()
    }
}
