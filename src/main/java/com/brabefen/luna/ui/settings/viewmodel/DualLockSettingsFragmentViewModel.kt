/*
 * Loads two locks and their shared dual-lock group, exposes the group's rule toggles, and applies
 * changes to those rules. Init runs once on the IO dispatcher: it reads both locks, resolves the
 * group id from the primary lock, fetches the group's rule map, and posts the toggle flags as a
 * ViewState. The update, delink and delete calls depend on the groupId and groupRuleList that init
 * stores. They share one LiveData whose Processing value acts as a busy flag, so only one
 * operation runs at a time. Each operation posts a Success or Failure event when it finishes.
 */
package com.brabefen.luna.ui.settings.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDeviceType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockRuleType
import com.brabefen.luna.ui.settings.dualLock.model.RuleDetailSetInput
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

/**
 * View-model for dual lock group rule settings
 */
@HiltViewModel(assistedFactory = DualLockSettingsFragmentViewModelFactory::class)
class DualLockSettingsFragmentViewModel @AssistedInject constructor(
    @Assisted("primaryLockId")
    val primaryLockId: String,
    @Assisted("secondaryLockId")
    val secondaryLockId: String,
    val lockRepository: LockRepository,
    var dualLockRepository: DualLockRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    companion object {
        val logger = LoggerFactory.getLogger(DualLockSettingsFragmentViewModel::class.java)
    }

    /**
     * Set only in init, after both database reads return non-null; used there for names and
     * secure-mode capability.
     */
    private lateinit var primaryLock: Lock
    private lateinit var secondaryLock: Lock

    /**
     * Assigned only by a successful init. Any update, delink or delete called before that
     * posts a Failure and returns without reading these.
     */
    private lateinit var groupId: String
    /**
     * Maps rule id to rule type. The keys are the ids passed to deleteDualLockRules. It is
     * replaced wholesale after a successful update and shrunk entry by entry during deletes.
     */
    private lateinit var groupRuleList: HashMap<String, DualLockRuleType>

    /**
     * Init posts DualLockSettingsInitProperties once. The other two states mark completed user
     * actions.
     */
    sealed class ViewState {
        data class DualLockSettingsInitProperties(
            val primaryLockName: String,
            val secondaryLockName: String,
            val lockTogether: Boolean,
            val unLockTogether: Boolean,
            val secureLockTogether: Boolean,
            val showSecureLockTogether: Boolean
        ) : ViewState()

        // Posted after both a successful rule update and a successful rule deletion, so observers
        // cannot tell the two apart.
        object UpdateRuleSettingsSuccess : ViewState()

        object DeLinkedSettingsSuccess : ViewState()
    }

    /**
     * Starts as Processing, so every action call is rejected until init posts a Success or
     * Failure.
     */
    private val mutableViewState: MutableLiveData<ViewModelResult<ViewState>> =
        MutableLiveData<ViewModelResult<ViewState>>()
            .apply {
                value = Processing.Factory.forEvent(0f)
            }

    /**
     * Read-only view of mutableViewState for observers.
     */
    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = mutableViewState


    /**
     * Work runs on the injected dispatcher, so results are posted with postValue rather than set
     * directly.
     */
    init {
        viewModelScope.launch(dispatcher) {
            logger.debug("begin init secondary dual lock list")
            val primaryLockResult = lockRepository.lockFromDB(primaryLockId)
            val secondaryLockResult = lockRepository.lockFromDB(secondaryLockId)
            // If either lock is missing, groupId stays uninitialized, so later update and delink
            // calls fail at their isInitialized checks.
            if (primaryLockResult == null || secondaryLockResult == null) {
                mutableViewState.postValue(
                    Failure.Factory.forInitialization("Unable to fetch dual Lock null")
                )
                return@launch
            }

            primaryLock = primaryLockResult!!
            secondaryLock = secondaryLockResult!!

            // All flags default to false, so an empty rule map shows every toggle off.
            var lockTogether = false
            var unLockTogether = false
            var secureLockTogether = false

            val groupResult = dualLockRepository.getDualLockGroupIdByDeviceId(
                primaryLockId
            )
            when (groupResult) {
                is AuResult.Success -> {
                    // Assigned before the rules fetch. If that fetch then fails, updates and
                    // delinks still work, but deleteDualLockRule is rejected because groupRuleList
                    // is unset.
                    groupId = groupResult.value
                }
                is AuResult.Failure -> {
                    logger.error("get dual lock group id error ${groupResult.error}")
                    mutableViewState.postValue(
                        Failure.Factory.forInitialization("get group id error")
                    )
                    return@launch
                }
            }

            val rulesResult = dualLockRepository.getRulesByGroupAndPrimaryLockId(primaryLockId, groupId)
            when (rulesResult) {
                is AuResult.Success -> {
                    groupRuleList = rulesResult.value
                    // One rule is enough to turn a flag on. Several rules of the same type just
                    // set the same flag again.
                    groupRuleList.values.forEach { ruleType ->
                        when (ruleType) {
                            // A lock rule in either direction counts as lock-together. Unlock has
                            // only the primary-to-secondary direction.
                            DualLockRuleType.PRIMARY_LOCK_TO_SECONDARY_LOCK, DualLockRuleType.SECONDARY_LOCK_TO_PRIMARY_LOCK -> lockTogether = true
                            DualLockRuleType.PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK -> unLockTogether = true
                            DualLockRuleType.PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK, DualLockRuleType.SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK -> secureLockTogether = true
                        }
                    }

                    val primaryLockName = primaryLock.name
                    val secondaryLockName = secondaryLock.name
                    // A null capabilities object counts as unsupported. The secure toggle is shown
                    // only when both locks report supportsSecureMode true.
                    val showSecureLockTogether =
                        primaryLock.capabilities?.supportsSecureMode == true && secondaryLock.capabilities?.supportsSecureMode == true

                    mutableViewState.postValue(
                        Success.Factory.forEvent(
                            ViewState.DualLockSettingsInitProperties(
                                primaryLockName,
                                secondaryLockName,
                                lockTogether,
                                unLockTogether,
                                secureLockTogether,
                                showSecureLockTogether
                            )
                        )
                    )
                }
                is AuResult.Failure -> {
                    logger.error("get dual lock group rule error ${rulesResult.error}")
                    mutableViewState.postValue(
                        Failure.Factory.forInitialization("get group rule error")
                    )
                }
            }
        }
    }


    /**
     * Build rule detail
     */
    fun buildRuleDetailSetInputs(ruleTypeList: List<DualLockRuleType>): ArrayList<RuleDetailSetInput> {
        // Capacity 2 is only the starting size; the list grows with the input. An empty input
        // gives an empty list, and duplicate rule types give duplicate entries.
        val ruleDetailSetInputs = ArrayList<RuleDetailSetInput>(2)
        ruleTypeList.forEach { ruleType ->
            when (ruleType) {
                // Each rule type becomes one input: source lock, target lock, then the same event
                // value twice and the lock device value twice. For example,
                // [PRIMARY_LOCK_TO_SECONDARY_LOCK, SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK]
                // gives (primary, secondary, LOCK, LOCK, LOCK, LOCK) and (secondary, primary,
                // SECURE, SECURE, LOCK, LOCK).
                DualLockRuleType.PRIMARY_LOCK_TO_SECONDARY_LOCK -> {
                    val eventType = DualLockEventType.LOCK
                    val deviceType = DualLockDeviceType.LOCK
                    ruleDetailSetInputs.add(
                        RuleDetailSetInput(
                            primaryLockId,
                            secondaryLockId,
                            eventType.value,
                            eventType.value,
                            deviceType.value,
                            deviceType.value
                        )
                    )
                }
                // Same event as the case above, with source and target swapped.
                DualLockRuleType.SECONDARY_LOCK_TO_PRIMARY_LOCK -> {
                    val eventType = DualLockEventType.LOCK
                    val deviceType = DualLockDeviceType.LOCK
                    ruleDetailSetInputs.add(
                        RuleDetailSetInput(
                            secondaryLockId,
                            primaryLockId,
                            eventType.value,
                            eventType.value,
                            deviceType.value,
                            deviceType.value
                        )
                    )
                }
                DualLockRuleType.PRIMARY_SECURE_LOCK_TO_SECONDARY_SECURE_LOCK -> {
                    val eventType = DualLockEventType.SECURE
                    val deviceType = DualLockDeviceType.LOCK
                    ruleDetailSetInputs.add(
                        RuleDetailSetInput(
                            primaryLockId,
                            secondaryLockId,
                            eventType.value,
                            eventType.value,
                            deviceType.value,
                            deviceType.value
                        )
                    )
                }
                DualLockRuleType.SECONDARY_SECURE_LOCK_TO_PRIMARY_SECURE_LOCK -> {
                    val eventType = DualLockEventType.SECURE
                    val deviceType = DualLockDeviceType.LOCK
                    ruleDetailSetInputs.add(
                        RuleDetailSetInput(
                            secondaryLockId,
                            primaryLockId,
                            eventType.value,
                            eventType.value,
                            deviceType.value,
                            deviceType.value
                        )
                    )
                }
                // Only rule type here that has no reverse-direction case.
                DualLockRuleType.PRIMARY_UNLOCK_TO_SECONDARY_UNLOCK -> {
                    val eventType = DualLockEventType.UNLOCK
                    val deviceType = DualLockDeviceType.LOCK
                    ruleDetailSetInputs.add(
                        RuleDetailSetInput(
                            primaryLockId,
                            secondaryLockId,
                            eventType.value,
                            eventType.value,
                            deviceType.value,
                            deviceType.value
                        )
                    )
                }
            }
        }
        return ruleDetailSetInputs
    }


    /**
     * Update Dual Lock Settings
     */
    fun updateDualLockSetting(
        tag: DualLockEventType,
        updateRuleTypeList: List<DualLockRuleType>
    ) {
        // Reads and sets the LiveData value directly, which LiveData allows only on the main
        // thread, so this method must be called from there.
        if (viewState.value is Processing) {
            logger.info("updateDualLockSetting view model is processing")
            return
        }
        // Guards against init having failed before the group id was resolved.
        if (!::groupId.isInitialized) {
            mutableViewState.value = Failure.Factory.forEvent("put group rule error", tag = tag)
            return
        }
        // Processing is set synchronously before the coroutine starts, so a second call arriving
        // before the request runs is rejected at the check above.
        mutableViewState.value = Processing.Factory.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            val groupResult = dualLockRepository.setRulesByGroupAndGetRuleId(
                groupId, primaryLockId, buildRuleDetailSetInputs(updateRuleTypeList)
            )
            when (groupResult) {
                is AuResult.Success -> {
                    // The returned map replaces the local rule map, so later deletes use the rule
                    // ids the server now reports.
                    groupRuleList = groupResult.value
                    mutableViewState.postValue(
                        Success.Factory.forEvent(
                            ViewState.UpdateRuleSettingsSuccess
                        )
                    )
                }
                is AuResult.Failure -> {
                    logger.error("set dual lock group rule error ${groupResult.error}")
                    // Only the failure carries the tag; the success state carries nothing about
                    // which setting changed.
                    mutableViewState.postValue(
                        Failure.Factory.forEvent(
                            "put group rule error",
                            tag = tag
                        )
                    )
                }
            }
        }
    }

    /**
     * De-linked Dual Lock Settings
     */
    fun delinkDualLock() {
        // Same busy-state gate and main-thread rule as updateDualLockSetting.
        if (viewState.value is Processing) {
            logger.debug("deLinkedDualLock view model is processing")
            return
        }
        if (!::groupId.isInitialized) {
            mutableViewState.value = Failure.Factory.forEvent("de-linked error")
            return
        }
        mutableViewState.value = Processing.Factory.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            // Deletes the whole group by id. groupRuleList and groupId are left as they are
            // afterwards.
            val deleteDualLockResult = dualLockRepository.deleteDualLockDevices(groupId)
            when (deleteDualLockResult) {
                is AuResult.Success -> {
                    mutableViewState.postValue(
                        Success.Factory.forEvent(
                            ViewState.DeLinkedSettingsSuccess
                        )
                    )
                }
                is AuResult.Failure -> {
                    logger.error("de-linked dual lock error ${deleteDualLockResult.error}")
                    mutableViewState.postValue(
                        Failure.Factory.forEvent(
                            "de-linked error"
                        )
                    )
                }
            }
        }
    }

    /**
     * Delete dual lock rule
     * @param updateRuleType rule types to delete
     */
    fun deleteDualLockRule(updateRuleType: ArrayList<DualLockRuleType>) {
        // Same busy-state gate and main-thread rule as the other actions.
        if (viewState.value is Processing) {
            logger.info("deleteDualLockRule view model is processing")
            return
        }
        // groupRuleList is set only after groupId, so this check also ensures groupId is usable.
        if (!::groupRuleList.isInitialized) {
            mutableViewState.value = Failure.Factory.forEvent("delete dual lock rule error")
            return
        }
        mutableViewState.value = Processing.Factory.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            updateRuleType.forEach { rule ->
                val deleteRules = groupRuleList.filter { it.value == rule }
                deleteRules.forEach { ruleEntry ->
                    val deleteResult = dualLockRepository.deleteDualLockRules(groupId, ruleEntry.key)
                    when (deleteResult) {
                        is AuResult.Success -> {
                            groupRuleList.remove(ruleEntry.key)
                        }
                        is AuResult.Failure -> {
                            logger.error("delete dual lock group rule error ${deleteResult.error}")
                            mutableViewState.postValue(
                                Failure.Factory.forEvent(
                                    "delete dual lock rule error"
                                )
                            )
                            // Stops at the first failed delete. Rules already deleted stay removed
                            // both on the server and in groupRuleList.
                            return@launch
                        }
                    }
                }
            }
            // Reached only if every delete succeeded. An empty input, or types with no matching
            // rules, posts Success without any request.
            mutableViewState.postValue(
                Success.Factory.forEvent(
                    ViewState.UpdateRuleSettingsSuccess
                )
            )
        }
    }

}
