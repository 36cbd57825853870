/*
 * Holds one lock's policy settings as LiveData of AuResult for the UI, loads them on creation and
 * sends single-field changes back through LockPolicyRepository. Construction runs
 * getLatestLockPolicy, which looks up the lock in LockRepository and then posts the
 * hide-entry-code, secure-mode and latch values, so observers see nothing until that coroutine
 * finishes. Each update method calls the private updateLockPolicy with only one or two fields set,
 * and every outcome lands in the shared lockPolicyUpdateResult. A separate path reduces a list of
 * lock ids to those allowing entry code management, which getLockEntryCodeManagedByYale then
 * checks synchronously. All repository work runs on the injected IO dispatcher, so every LiveData
 * here is set with postValue.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.constants.PulseLength
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.AuResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

/**
 * Built through LockPolicyViewModelFactory, so lockId comes from the caller at creation while the
 * dispatcher and both repositories are injected.
 */
@HiltViewModel(assistedFactory = LockPolicyViewModelFactory::class)
class LockPolicyViewModel @AssistedInject constructor(
    @Assisted val lockId: String?,
    @IODispatcher val dispatcher: CoroutineDispatcher,
    val lockPolicyRepository: LockPolicyRepository,
    val lockRepository: LockRepository
) : ViewModel() {

    companion object {
        const val DEFAULT_LATCH_TIME_SEC = 5
        private val logger = LoggerFactory.getLogger(LockPolicyViewModel::class.java)
    }

    /**
     * Set only by getLatestLockPolicy, either from the fetched policy or from the pulse-length
     * default when the fetch fails.
     */
    private var activationPulseLength: Int? = null

    private var _hideEntryCodeEnabled = MutableLiveData<AuResult<Boolean>>()
    private var _secureModeEnabled = MutableLiveData<AuResult<Boolean>>()
    private var _latchTime = MutableLiveData<AuResult<Int>>()
    /**
     * Shared by all update calls, so observers see only the most recently posted outcome,
     * whichever field was changed.
     */
    private var lockPolicyUpdateResult = MutableLiveData<AuResult<SuccessResponse>>()
    private val _entryCodeManageableLocks = MutableLiveData<AuResult<ArrayList<String>>>()

    /**
     * Starts loading the policy at construction, so the getters' LiveData fill without any call
     * from the UI.
     */
    init {
        getLatestLockPolicy()
    }

    /**
     * Callers pass null for every field they are not changing. The returned LiveData is the shared
     * one, not one per call.
     */
    private fun updateLockPolicy(
        secureRemoteAccess: Boolean?,
        hideEntryCodes: Boolean?,
        latchTime: Int?,
        activationPulseLength: Int?
    ): LiveData<AuResult<SuccessResponse>> {
        viewModelScope.launch(dispatcher) {
            // A null lockId posts a failure instead of sending a request.
            if (lockId == null) {
                lockPolicyUpdateResult.postValue(AuResult.Failure(Exception("Unable to get policy")))
            } else {
                val updateLockPolicyRequest =
                    UpdateLockPolicyRequest(
                        secureRemoteAccess,
                        hideEntryCodes,
                        latchTime,
                        activationPulseLength
                    )

                val result = lockPolicyRepository.updateLockPolicy(
                    lockId,
                    updateLockPolicyRequest
                )

                // Success and failure are both posted, and only failure is logged. A result of any
                // other kind posts nothing.
                if (result is AuResult.Failure) {
                    logger.debug("Unable to update Lock Policy for $lockId")
                    lockPolicyUpdateResult.postValue(result)
                } else if (result is AuResult.Success) {
                    lockPolicyUpdateResult.postValue(result)
                }
            }
        }
        return lockPolicyUpdateResult
    }

    fun fetchEntryCodeManagementEnabledLock(lockIds: ArrayList<String>) {
        viewModelScope.launch(dispatcher) {
            val entryCodeManageableLocks = ArrayList<String>()
            val locks = lockPolicyRepository.getManageableListOfLocks(lockIds)
            // locks maps each lock id to its settings, so {A: true, B: null, C: false} yields [A,
            // B], in the map's iteration order.
            for (lock in locks) {
                // A lock without an explicit setting counts as manageable
                val entryCodeManagementEnabled = lock.value.entryCodeManagementEnabled
                if (entryCodeManagementEnabled == null || entryCodeManagementEnabled) {
                    entryCodeManageableLocks.add(lock.key)
                }
            }
            // Posts Success even when no lock qualifies, as an empty list.
            _entryCodeManageableLocks.postValue(AuResult.Success(entryCodeManageableLocks))
        }
    }

    fun getEntryCodeManageableLocks(): LiveData<AuResult<ArrayList<String>>> {
        return _entryCodeManageableLocks
    }

    fun getHideEntryCodeEnabled(): LiveData<AuResult<Boolean>> {
        return _hideEntryCodeEnabled
    }

    fun getLatchTime(): LiveData<AuResult<Int>> {
        return _latchTime
    }

    fun getLatestLockPolicy() {
        viewModelScope.launch(dispatcher) {
            // If the lock is not in the database, the coroutine ends and none of the LiveData
            // receive a value. The lockId declared below is the stored lock's id and shadows the
            // constructor argument.
            val lock = lockRepository.lockFromDB(lockId) ?: return@launch
            val lockId = lock.id
            val lockPolicyResult = lockPolicyRepository.getLockPolicy(lockId)
            if (lockPolicyResult is AuResult.Success) {
                val lockPolicy = lockPolicyResult.value

                _hideEntryCodeEnabled.postValue(AuResult.Success(lockPolicy.hideEntryCodes))
                _secureModeEnabled.postValue(AuResult.Success(lockPolicy.secureRemoteAccess))
                _latchTime.postValue(AuResult.Success(lockPolicy.relatchTimerSec))
                activationPulseLength = lockPolicy.activationPulseLength
            } else if (lockPolicyResult is AuResult.Failure) {
                // We will use default policy values
                _hideEntryCodeEnabled.postValue(AuResult.Success(true))
                _secureModeEnabled.postValue(AuResult.Success(true))
                @Suppress("UNCHECKED_CAST")
                _latchTime.postValue(lockPolicyResult as AuResult<Int>)
                // Keeps a pulse length set even when the policy fetch fails.
                activationPulseLength = PulseLength.IO_PULSE_DEFAULT.length
            }
        }
    }

    fun getLockEntryCodeManagedByYale(lockId: String?): Boolean {
        // Reads the current value synchronously, so it returns false until
        // fetchEntryCodeManagementEnabledLock has posted. It also returns false for a null lockId,
        // which a list of String never contains.
        val manageableLocksResult = _entryCodeManageableLocks.value

        return (manageableLocksResult is AuResult.Success &&
            manageableLocksResult.value.contains(lockId))
    }

    fun getSecureModeEnabled(): LiveData<AuResult<Boolean>> {
        return _secureModeEnabled
    }

    fun getLockPolicyUpdateResult(): LiveData<AuResult<SuccessResponse>> {
        return lockPolicyUpdateResult
    }

    /**
     * These wrappers ignore the LiveData that updateLockPolicy returns. Observe
     * getLockPolicyUpdateResult for the outcome instead.
     */
    fun updateHideEntryCode(hideEntryCodes: Boolean) {
        updateLockPolicy(null, hideEntryCodes, null, null)
    }

    fun updateHindEntryCodeAndSecureRemoteAccess(
        secureRemoteAccess: Boolean,
        hideEntryCodes: Boolean
    ) {
        updateLockPolicy(secureRemoteAccess, hideEntryCodes, null, null)
    }

    fun updateLatchTime(latchTime: Int) {
        updateLockPolicy(null, null, latchTime, null)
    }

    fun updateSecureRemoteAccess(secureRemoteAccess: Boolean) {
        updateLockPolicy(secureRemoteAccess, null, null, null)
    }
}
