/*
 * Holds the state for disconnecting a bridge from a lock. init loads the lock from the database on
 * the IO dispatcher. checkMinLock then deletes the lock from the bridge, and keepDisconnect
 * disconnects the bridge and updates it. Each action first sets a Processing event at once, then
 * posts a Success or Failure through viewState. An HTTP 460 from the delete is reported as the
 * FailMinLock success event rather than as an error.
 */
package com.brabefen.luna.ui.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

import retrofit2.HttpException

@HiltViewModel(assistedFactory = DisconnectBridgeFragmentViewModelFactory::class)
class DisconnectBridgeFragmentViewModel @AssistedInject constructor(
    @Assisted("bridgeID") val bridgeID: String,
    @Assisted("lockID") val lockID: String,
    val bridgeRepository: BridgeRepository,
    val lockRepository: LockRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Filled asynchronously by init. Calling checkMinLock or keepDisconnect before that load
     * finishes, or after it fails, posts a failure.
     */
    private lateinit var mLock: Lock
    /**
     * Only this class writes to it; observers get the read-only viewState.
     */
    private var mutableViewState = MutableLiveData<ViewModelResult<ViewState>>()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = mutableViewState

    companion object {
        private val logger = LoggerFactory.getLogger(DisconnectBridgeFragmentViewModel::class.java)
    }

    init {
        // When the lock is found, nothing is posted, so observers get no state until an action
        // runs.
        viewModelScope.launch(dispatcher) {
            lockRepository.lockFromDB(lockID)?.let {
                mLock = it
            } ?: run {
                mutableViewState.postValue(
                    ViewModelResult.Failure.forInitialization("lock NOT found from db")
                )
            }
        }
    }

    /**
     * Code 460 becomes Success with FailMinLock, so the UI can handle it as a normal outcome. Any
     * other HTTP code, and any other Throwable, becomes a Failure carrying the error message,
     * which may be null.
     */
    fun handleError(error: Throwable) {
        if (error is HttpException) {
            if (error.code() == 460) {
                mutableViewState.postValue(ViewModelResult.Success.forEvent(ViewState.FailMinLock))
                return
            } else {
                mutableViewState.postValue(ViewModelResult.Failure.forEvent(error.message))
            }
        } else {
            mutableViewState.postValue(ViewModelResult.Failure.forEvent(error.message))
        }
    }

    fun checkMinLock() {
        // setValue must run on the main thread, so the UI sees Processing before the coroutine
        // starts. Later results use postValue because they come from the dispatcher's threads.
        mutableViewState.setValue(ViewModelResult.Processing.forEvent(0f))
        viewModelScope.launch(dispatcher) {
            // Reading mLock before it is set would throw UninitializedPropertyAccessException, so
            // a missing or still-loading lock is reported as a Failure instead.
            if (!::mLock.isInitialized) {
                mutableViewState.postValue(ViewModelResult.Failure.forEvent("lock NOT found from db"))
                return@launch
            }
            val result = bridgeRepository.deleteLockFromBridge(bridgeID, lockID, mLock)
            when (result) {
                is AuResult.Success -> {
                    logger.info("delete lock from bridge success")
                    mutableViewState.postValue(ViewModelResult.Success.forEvent(ViewState.DeleteSuccess))
                }
                is AuResult.Failure -> {
                    logger.info("delete lock from bridge fail ${result.error}")

                    handleError(result.error)
                }
            }
        }
    }

    fun keepDisconnect() {
        mutableViewState.setValue(ViewModelResult.Processing.forEvent(0f))

        // With no dispatcher given, this runs on viewModelScope's default Main dispatcher rather
        // than the injected IO one.
        viewModelScope.launch {
            if (!::mLock.isInitialized) {
                mutableViewState.postValue(ViewModelResult.Failure.forEvent("lock NOT found from db"))
                return@launch
            }
            val result = bridgeRepository.disconnectBridgeAndUpdate(mLock, bridgeID)
            when (result) {
                is AuResult.Success -> {
                    logger.info("factory reset bridge success")
                    mutableViewState.postValue(ViewModelResult.Success.forEvent(ViewState.FactoryResetSuccess))
                }

                is AuResult.Failure -> {
                    logger.info("factory reset bridge fail ${result.error}")
                    // Failures here skip handleError, so a 460 from this call is a plain Failure,
                    // not FailMinLock.
                    mutableViewState.postValue(ViewModelResult.Failure.forEvent(result.error.message))
                }
            }
        }
    }

    /**
     * The outcomes carried inside Success results; FailMinLock comes only from handleError.
     */
    sealed class ViewState {
        object FactoryResetSuccess : ViewState()
        object DeleteSuccess : ViewState()
        object FailMinLock : ViewState()
    }
}
