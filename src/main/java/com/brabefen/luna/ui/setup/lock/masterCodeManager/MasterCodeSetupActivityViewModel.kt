/*
 * Turns the outcome of master code setup into one-shot events posted to viewState. On creation it
 * loads the lock on the IO dispatcher to learn its house ID, and posts a failure if the lock is
 * missing. After that, the fail, success, retry and skip actions each post their own ViewState. A
 * retry is offered only while retryCount stays below MAX_RETRY_TIME. Once retries run out, the
 * result button falls through to skipAction, which needs both the lock ID and the house ID loaded
 * in init.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = MasterCodeSetupActivityViewModelFactory::class)
class MasterCodeSetupActivityViewModel @AssistedInject constructor(
    @Assisted private val mLockId: String?,
    private val mLockRepository: LockRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Set only by the init lookup. skipAction checks isInitialized before reading it, because the
     * lookup may fail or may not have finished yet.
     */
    private lateinit var mHouseId: String

    private val viewStateData: MutableLiveData<ViewModelResult<ViewState>> = MutableLiveData()
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    /**
     * Counts the retries granted so far. With MAX_RETRY_TIME at 2, the values 0 and 1 allow a
     * retry, so the user gets at most two retries before a skip.
     */
    private var retryCount = DEFAULT_RETRY_TIME

    init {
        viewModelScope.launch(mWorkerDispatcher) {
            // A missing lock posts an initialization failure and leaves mHouseId unset.
            mLockRepository.lockFromDB(mLockId)?.also {
                mHouseId = it.houseID
            } ?: viewStateData.postValue(ViewModelResult.Failure.Factory.forInitialization("Lock for lock id $mLockId could not be found"))
        }
    }

    private fun isRetryAvailable(): Boolean {
        return retryCount < MAX_RETRY_TIME
    }

    fun clickResultButtonAction() {
        if (isRetryAvailable()) {
            retryCount += 1
            viewStateData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.RetryResult))
        } else {
            skipAction()
        }
    }

    fun setupFailAction() {
        // needRetry tells the view whether the next button press will retry or skip; it does not
        // use up a retry.
        viewStateData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.FailResult(isRetryAvailable())))
    }

    fun setupSuccessAction() {
        viewStateData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.SuccessResult))
    }

    /**
     * Posts a failure when mLockId is null or the init lookup has not set mHouseId.
     */
    fun skipAction() {
        mLockId?.takeIf { ::mHouseId.isInitialized }?.also {
            viewStateData.postValue(ViewModelResult.Success.Factory.forEvent(ViewState.SkipResult(mHouseId, it)))
        } ?: viewStateData.postValue(ViewModelResult.Failure.Factory.forEvent("Lock for lock id $mLockId could not be found"))
    }

    sealed class ViewState {

        object RetryResult : ViewState()
        data class FailResult(val needRetry: Boolean) : ViewState()
        data class SkipResult(val houseID: String, val lockID: String) : ViewState()
        object SuccessResult : ViewState()
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MasterCodeSetupActivityViewModel::class.java)

        const val MAX_RETRY_TIME = 2
        const val DEFAULT_RETRY_TIME = 0
    }
}
