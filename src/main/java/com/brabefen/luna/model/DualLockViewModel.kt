/*
 * Loads and reports how one lock is paired with a linked lock for a settings screen. Every result
 * goes out as a ViewModelResult on the single LiveData returned by getViewState. Creating the view
 * model starts getDualLockInformation on the injected dispatcher, which calls fetchLinkedInfo.
 * That checks the bridge, asks the use case for the pairing, looks up the linked lock in the
 * repository, checks ownership and posts one ViewState. That load also stores isLinked, which
 * fetchIsLinked later reports back. The other public methods only look up a linked lock by id and
 * post a state about it.
 */
package com.brabefen.luna.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.dualLock.model.DualLockException
import com.brabefen.luna.ui.settings.dualLock.usecase.DualLock
import com.brabefen.luna.ui.settings.dualLock.usecase.GetLinkedLockStateUseCase
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The lock comes from the assisted factory for each instance, while the repository, use case and
 * dispatcher are injected.
 */
@HiltViewModel(assistedFactory = DualLockViewModelFactory::class)
class DualLockViewModel @AssistedInject constructor(
    @Assisted val lock: Lock,
    val lockRepository: LockRepository,
    private val getLinkedLockStateUseCase: GetLinkedLockStateUseCase,
    @IODispatcher private val dispatcher: CoroutineDispatcher): ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(DualLockViewModel::class.java)
    }

    /**
     * Stays false until a load sets it, so calling fetchIsLinked before the first load finishes
     * reports false. Every branch that does not resolve a linked id resets it to false.
     */
    private var isLinked = false

    /**
     * A single stream carries progress, every view state and failures, so observers must switch on
     * the ViewState subtype.
     */
    private var mViewModelEvent: MutableLiveData<ViewModelResult<ViewState>>

    init {
        // Must be assigned before the load starts, because the launched coroutine posts to this
        // LiveData.
        mViewModelEvent = MutableLiveData()
        getDualLockInformation()
    }

    /**
     * Without a remote connection the use case is never called. In every path where no pair is
     * found, isSupportsDualLockPrimary picks between the Primary and Secondary variant of the
     * state.
     */
    private suspend fun fetchLinkedInfo(lockId: String){
        if (!lock.hasRemoteConnect()) {
            LOG.debug("lock not set up bridge")
            isLinked = false
            if (lock.isSupportsDualLockPrimary) {
                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSetUpBridgePrimaryLock))
            } else {
                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSetUpBridgeSecondaryLock))
            }
        } else {
            when (val result = getLinkedLockStateUseCase.invoke(lockId)) {
                is AuResult.Success -> {
                    // The states name the other side of the pair. A PrimaryLock result is answered
                    // with Secondary states for its linkedId, and a SecondaryLock result with
                    // Primary states.
                    when (result.value) {
                        is DualLock.PrimaryLock -> {
                            (result.value as DualLock.PrimaryLock).let {
                                // Marked linked even when the linked lock is later not found
                                // locally or is owned by someone else.
                                isLinked = true
                                val linkedLockId = it.linkedId
                                val linkedLock = lockRepository.lockFromDB(linkedLockId)
                                if (linkedLock != null) {
                                    // Only an owner gets the linked id in the state. A non-owner
                                    // state carries just the lock name.
                                    if (User.currentUser().isOwnerForLock(linkedLock)) {
                                        mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.SecondaryLinkedLockName(linkedLockId, linkedLock.name)))
                                    } else {
                                        mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotOwnerForSecondaryLock(linkedLock.name)))
                                    }
                                } else {
                                    mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotFoundSecondaryLock(linkedLockId)))
                                }
                            }
                        }
                        is DualLock.SecondaryLock -> {
                            (result.value as DualLock.SecondaryLock).let {
                                isLinked = true
                                val linkedLockId = it.linkedId
                                val linkedLock = lockRepository.lockFromDB(linkedLockId)
                                if (linkedLock != null) {
                                    if (User.currentUser().isOwnerForLock(linkedLock)) {
                                        mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.PrimaryLinkedLockName(linkedLockId, linkedLock.name)))
                                    } else {
                                        mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotOwnerForPrimaryLock(linkedLock.name)))
                                    }
                                } else {
                                    // Unlike NotFoundSecondaryLock, this state carries no id.
                                    mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotFoundPrimaryLock))
                                }
                            }
                        }
                        // Posts the same not-set-up states as the GroupIdEmpty and
                        // SecondaryLockEmpty failures below.
                        DualLock.UnlinkedLock -> {
                            isLinked = false
                            if (lock.isSupportsDualLockPrimary) {
                                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSetUpPrimaryLock))
                            } else {
                                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSetUpSecondaryLock))
                            }
                        }
                    }
                }
                is AuResult.Failure -> {
                    isLinked = false
                    // These two errors mean no pair is configured yet, so they show the setup
                    // state rather than an error. Any other error posts an initialization failure.
                    if (result.error == DualLockException.GroupIdEmpty || result.error == DualLockException.SecondaryLockEmpty) {
                        if (lock.isSupportsDualLockPrimary) {
                            mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSetUpPrimaryLock))
                        } else {
                            mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSetUpSecondaryLock))
                        }
                    } else {
                        mViewModelEvent.postValue(ViewModelResult.Failure.forInitialization("get primary lock id error"))
                    }
                }
            }
        }
    }

    /**
     * Runs no fetch and reports the cached flag together with the requested operation. For
     * example, after a NotSetUpPrimaryLock load, fetchIsLinked(FACTORY_RESET) posts
     * IsLinkedLock(false, FACTORY_RESET).
     */
    fun fetchIsLinked(lockOperation: LockOperation) {
        mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.IsLinkedLock(isLinked, lockOperation)))
    }

    /**
     * Public, so the screen can reload. Each call launches a new coroutine and first posts
     * Processing with progress 0.0f.
     */
    fun getDualLockInformation() {
        viewModelScope.launch(dispatcher) {
            mViewModelEvent.postValue(ViewModelResult.Processing.forEvent(0.0f))
            LOG.debug("dual lock view model start init")
            // Locks without dual-lock capability skip the use case and report NotSupportDualLock.
            if (lock.isSupportsDualLock) {
                fetchLinkedInfo(lock.id)
            } else {
                LOG.info("current lock capability not support")
                isLinked = false
                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.NotSupportDualLock))
            }
        }
    }

    /**
     * A missing lock is reported as a Failure event here, while handleLinkedLockOperation reports
     * the same case as a Success carrying HandleLinkedLockFail.
     */
    fun getLinkedLockByLockId(linkedLockId: String) {
        viewModelScope.launch(dispatcher) {
            val linkedLock = lockRepository.lockFromDB(linkedLockId)
            if (linkedLock == null) {
                mViewModelEvent.postValue(ViewModelResult.Failure.forEvent("linked lock not find"))
                return@launch
            } else {
                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.LinkedLock(linkedLock)))
            }
        }
    }

    /**
     * Exposes the mutable stream under the read-only LiveData type, so only this class can post.
     */
    fun getViewState(): LiveData<ViewModelResult<ViewState>> {
        return mViewModelEvent
    }

    /**
     * Does not run any lock operation. It resolves the linked lock's name and passes the caller's
     * error flag and status back inside HandleLinkedLockSuccess.
     */
    fun handleLinkedLockOperation(linkedLockId: String, linkedOperationError: Boolean, lockStatus: LockStatus) {
        viewModelScope.launch(dispatcher) {
            val linkedLock = lockRepository.lockFromDB(linkedLockId)
            if (linkedLock == null) {
                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.HandleLinkedLockFail))
            } else {
                val lockName = linkedLock.name
                mViewModelEvent.postValue(ViewModelResult.Success.forEvent(ViewState.HandleLinkedLockSuccess(lockName, linkedLockId, linkedOperationError, lockStatus)))
            }
        }
    }

    /**
     * Everything fetchLinkedInfo and the lookup methods can report; each case is posted inside a
     * ViewModelResult.Success event.
     */
    sealed class ViewState {
        data class IsLinkedLock(val isLinked: Boolean, val lockOperation: LockOperation) : ViewState()
        object NotSupportDualLock : ViewState()
        object NotSetUpBridgePrimaryLock : ViewState()
        object NotSetUpBridgeSecondaryLock : ViewState()
        object NotSetUpPrimaryLock : ViewState()
        object NotSetUpSecondaryLock : ViewState()
        object NotFoundPrimaryLock : ViewState()
        data class PrimaryLinkedLockName(val primaryLockId: String, val lockName: String) : ViewState()
        data class SecondaryLinkedLockName(val secondaryLockId: String, val lockName: String) : ViewState()
        data class NotFoundSecondaryLock(val linkedLockId: String) : ViewState()
        data class NotOwnerForPrimaryLock(val linkName: String) : ViewState()
        data class NotOwnerForSecondaryLock(val linkName: String) : ViewState()
        data class LinkedLock(val linkedLock: Lock) : ViewState()
        data class HandleLinkedLockSuccess(val lockName: String, val linkedLockId: String, val linkedOperationError: Boolean, val lockStatus: LockStatus) : ViewState()
        object HandleLinkedLockFail : ViewState()
    }

    /**
     * Only passed through unchanged in IsLinkedLock, so the observer knows which action asked for
     * the linked check.
     */
    enum class LockOperation {
        FACTORY_RESET,
        DISCONNECT_WIFI
    }
}
