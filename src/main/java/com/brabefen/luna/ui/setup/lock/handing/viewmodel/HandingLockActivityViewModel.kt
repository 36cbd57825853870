/*
 * Turns constructor arguments, a background lock lookup and user callbacks into ViewState values
 * on one LiveData stream for a lock handing setup screen. Construction posts Processing, then Idle
 * or a failure, then loads the lock on the worker dispatcher to store its house id and signal
 * HouseIdFound. Later methods post one-shot events. setupResultAction picks SUCCESSFUL, RETRY or
 * SKIP from a failure counter, and enableBreak decides whether back and skip end the flow
 * directly. mLockId is set only for a non-null lockId, so calls that read it throw if construction
 * had no id.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.DefaultDispatcher
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.lock.handing.model.HandingButtonClickType
import com.brabefen.luna.ui.setup.lock.handing.model.HandingResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = HandingLockActivityViewModelFactory::class)
class HandingLockActivityViewModel @AssistedInject constructor(
    @Assisted lockId: String?,
    @Assisted private val enableBreak: Boolean,
    private val mLockRepository: LockRepository,
    private val brandedUrlCreator: BrandedUrlCreator,
    @DefaultDispatcher private val mWorkerDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Variants that carry ids or flags give the screen what it needs for its next step; the
     * objects are plain signals.
     */
    sealed class ViewState {
        data class GetHelp(val intent: Intent) : ViewState()
        data class Idle(val lockID: String, val enableBreak: Boolean) : ViewState()
        data class SkipResult(val houseID: String, val lockID: String) : ViewState()
        data class RetryResult(val lockID: String) : ViewState()
        data class Result(val lockID: String, val result: HandingResult, val enableBreak: Boolean) : ViewState()
        object Finish : ViewState()
        object ShowBackIcon : ViewState()
        object ShowDialog : ViewState()
        object HouseIdFound : ViewState()
    }

    /**
     * Carries both initialization results and one-shot events. init writes with value, so it must
     * run on the main thread, while later methods use postValue, which may be called from any
     * thread and keeps only the latest value if several arrive before dispatch.
     */
    private val viewStateLiveData = MutableLiveData<ViewModelResult<ViewState>>()

    private lateinit var mLockId: String
    /**
     * Written only by the init lookup when the lock exists; skipAction checks isInitialized before
     * reading it.
     */
    private lateinit var mHouseId: String
    /**
     * Counts failed results that have produced RETRY; it only grows and is never reset.
     */
    private var retryCount = DEFAULT_RETRY_TIME

    init {
        // Processing goes out first so an observer sees loading before Idle or the failure
        // replaces it.
        viewStateLiveData.value = ViewModelResult.Processing.forInitialization()
        if (lockId != null) {
            this.mLockId = lockId
            viewStateLiveData.value = ViewModelResult.Success.forInitialization(ViewState.Idle(lockId, enableBreak))
        } else {
            viewStateLiveData.value =
                ViewModelResult.Failure.forInitialization("Lock id is null")
        }

        // The lookup runs only with a lock id, since it reads mLockId; when no lock is stored, the
        // house id stays unset.
        if (lockId != null) viewModelScope.launch(mWorkerDispatcher) {
            val lock = mLockRepository.lockFromDB(this@HandingLockActivityViewModel.mLockId)
            if (lock != null) {
                mHouseId = lock.houseID
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forInitialization(
                        ViewState.HouseIdFound
                    )
                )
            } else {
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forInitialization(
                        "Lock for lock id ${this@HandingLockActivityViewModel.mLockId} could not be found"
                    )
                )
            }
        }
    }

    /**
     * With counts starting at 0 and a maximum of 2, this is true at counts 0 and 1, so the first
     * two failures ask for a retry and the third skips.
     */
    fun canRetry(): Boolean {
        return retryCount < MAX_RETRY_TIME
    }

    /**
     * With enableBreak the screen finishes at once; otherwise a dialog is requested.
     */
    fun clickBack() {
        if (enableBreak) viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.Finish))
        else viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.ShowDialog))
    }

    fun getViewState(): LiveData<ViewModelResult<ViewState>> = viewStateLiveData

    fun onButtonClick(clickType: HandingButtonClickType) {
        when (clickType) {
            HandingButtonClickType.CONTINUE -> {
                viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.Finish))
            }
            HandingButtonClickType.TRY_AGAIN -> {
                // Reads mLockId, so this throws when the view model was created with a null lock
                // id.
                viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.RetryResult(mLockId)))
            }
            HandingButtonClickType.SKIP_FOR_NOW -> {
                skipAction()
            }
            HandingButtonClickType.GET_HELP -> {
                val intent = brandedUrlCreator.getBrandedIntent(Urls.HANDING_LOCK)
                // The non-null assertion throws if the branded intent could not be built.
                viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.GetHelp(intent!!)))
            }
        }
    }

    fun setupResultAction(isSuccess: Boolean) {
        // Reading the lock id first fails fast when it was never set
        val lockId = mLockId
        // Success is checked first, so it wins whatever the counter holds. Only a failure within
        // the retry limit increments the counter before posting RETRY.
        when {
            isSuccess -> {
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.Result(
                            lockId, HandingResult.SUCCESSFUL, enableBreak
                        )
                    )
                )
            }
            canRetry() -> {
                retryCount++
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.Result(
                            lockId, HandingResult.RETRY, enableBreak
                        )
                    )
                )
            }
            else -> {
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.Result(
                            lockId, HandingResult.SKIP, enableBreak
                        )
                    )
                )
            }
        }
    }

    fun skipAction() {
        // Reading the lock id first fails fast when it was never set
        val lockId = mLockId
        // With enableBreak the flow just finishes; otherwise SkipResult carries the house and lock
        // ids onward. Without a house id, because the lookup is still running or found no lock,
        // a failure is posted instead.
        val state = if (enableBreak) {
            ViewState.Finish
        } else if (::mHouseId.isInitialized) {
            ViewState.SkipResult(mHouseId, lockId)
        } else {
            viewStateLiveData.postValue(ViewModelResult.Failure.forEvent("Lock for lock id $lockId could not be found"))
            return
        }
        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(state))
    }

    fun updateBackIconAction() {
        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.ShowBackIcon))
    }

    companion object {
        val LOG: Logger =
            LoggerFactory.getLogger(HandingLockActivityViewModel::class.java.simpleName)
        const val DEFAULT_RETRY_TIME = 0
        const val MAX_RETRY_TIME = 2
    }
}
