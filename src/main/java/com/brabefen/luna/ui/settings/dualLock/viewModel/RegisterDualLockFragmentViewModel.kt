/*
 * Registers two locks as a dual lock pair. It reads the primary lock from the local database,
 * finds or creates its dual lock group on the server, makes sure the secondary lock is a device in
 * that group, deletes the group's existing rules and writes a new rule set built from three flags.
 * The work starts from init and runs in one coroutine on the IO dispatcher as a chain of suspend
 * calls. Each API step calls the next only when its response succeeds. The group id is found or
 * created early, kept in a field, and read by every later step. Results reach the UI through one
 * LiveData: Processing at start, a Failure event from whichever step fails, and a
 * RegisterDualLockSuccess event after the rules are set.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.dualLock.model.DeviceDetailSetInput
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDeviceDetail
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDeviceType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockDevices
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.brabefen.luna.ui.settings.dualLock.model.DualLockGroup
import com.brabefen.luna.ui.settings.dualLock.model.DualLockGroups
import com.brabefen.luna.ui.settings.dualLock.model.DualLockRule
import com.brabefen.luna.ui.settings.dualLock.model.GroupType
import com.brabefen.luna.ui.settings.dualLock.model.RuleDetailSetInput
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Built through an assisted factory. The two lock ids and the three together-flags come from the
 * caller when the view model is created, while the repositories and the IO dispatcher are
 * injected.
 */
@HiltViewModel(assistedFactory = RegisterDualLockFragmentViewModelFactory::class)
class RegisterDualLockFragmentViewModel @AssistedInject constructor(
    @Assisted("primaryDualLockId") private val primaryDualLockId: String,
    @Assisted("secondaryDualLockId") private val secondaryDualLockId: String,
    @Assisted("unLockTogether") private val unLockTogether: Boolean,
    @Assisted("lockTogether") private val lockTogether: Boolean,
    @Assisted("secureLockTogether") private val secureLockTogether: Boolean,
    private val dualLockRepository: DualLockRepository,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RegisterDualLockFragmentViewModel::class.java)
    }

    /**
     * Holds only the success state; progress and failures are carried by ViewModelResult itself.
     */
    sealed class ViewState {
        object RegisterDualLockSuccess : ViewState()
    }

    /**
     * Primary lock loaded from the local database; if it is null, the flow stops before any
     * network call.
     */
    private var lock: Lock? = null
    /**
     * Group id used by every step after the group lookup or creation. Because it is lateinit,
     * reading it before it is assigned would throw, so those steps are only reached after one of
     * the two assignments.
     */
    private lateinit var groupId: String

    /**
     * Set with setValue once at start and with postValue from the IO coroutine afterwards, because
     * every later step runs off the main thread.
     */
    private var viewStateData = MutableLiveData<ViewModelResult<ViewState>>()

    /**
     * Registration starts as soon as the view model is created, with no separate call needed to
     * begin.
     */
    init {
        registerDualLockInitProperties()
    }

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateData

    // Finds or creates the dual lock group for the primary lock, then registers the devices and rules.
    fun registerDualLockInitProperties() {
        // Uses setValue, so this must run on the main thread; the Processing state is in place
        // before the coroutine is launched.
        viewStateData.value = ViewModelResult.Processing.forInitialization(0f)
        viewModelScope.launch(dispatcher) {
            // The lookup and every following repository call run on the injected dispatcher, not
            // the main thread.
            lock = lockRepository.lockFromDB(primaryDualLockId)
            if (lock == null) {
                viewStateData.postValue(ViewModelResult.Failure.forInitialization("Unable to fetch Dual Lock ${primaryDualLockId}"))
            } else {
                val response = dualLockRepository.getDualLockGroup(
                    primaryDualLockId,
                    DualLockDeviceType.LOCK,
                    GroupType.DUALLOCKS
                )
                // Only a success response continues on to device handling; an empty or error
                // response ends the flow with a failure event.
                when (response) {
                    is ApiSuccessResponse -> {
                        val data = response.body as DualLockGroups
                        if (data.groupList.isNotEmpty()) {
                            // Picks the first group whose id is not empty. For example, if the
                            // first entry has an empty id and the second has g1, then g1 is used.
                            // If every entry has an empty id, a new group is created, just as for
                            // an empty list.
                            val groupDetail = data.groupList.firstOrNull { it.dualLockGroupId.isNotEmpty() }
                            if (groupDetail == null) {
                                createDualLockGroup()
                            } else {
                                groupId = groupDetail.dualLockGroupId
                                fetchDualLockDevices()
                            }
                        } else {
                            createDualLockGroup()
                        }
                    }
                    is ApiEmptyResponse -> {
                        viewStateData.postValue(ViewModelResult.Failure.forEvent("get group api response empty"))
                    }
                    is ApiErrorResponse -> {
                        LOG.error("get dual lock group throw error: ${response.message}")
                        viewStateData.postValue(ViewModelResult.Failure.forEvent(response.message))
                    }
                }
            }
        }
    }

    /**
     * Asks the server to create a group for the primary lock, passing the raw values of the LOCK
     * device type and the DUALLOCKS group type, then continues the same way as the found-group
     * path.
     */
    private suspend fun createDualLockGroup() {
        val response = dualLockRepository.setDualLockGroup(
            primaryDualLockId,
            DualLockDeviceType.LOCK.value,
            GroupType.DUALLOCKS.value
        )
        when (response) {
            is ApiSuccessResponse -> {
                val data = response.body as DualLockGroup
                val id = data.group.dualLockGroupId
                // A success response with a null or empty id is reported as a failure instead of
                // being stored, so groupId is never set to an empty value on this path.
                if (id.isNullOrEmpty()) {
                    viewStateData.postValue(ViewModelResult.Failure.forEvent("create dual lock group fail group id is null or empty"))
                } else {
                    groupId = id
                    fetchDualLockDevices()
                }
            }
            is ApiEmptyResponse -> {
                viewStateData.postValue(ViewModelResult.Failure.forEvent("create group api response empty"))
            }
            is ApiErrorResponse -> {
                LOG.error("create dual lock group throw error: ${response.message}")
                viewStateData.postValue(ViewModelResult.Failure.forEvent(response.message))
            }
        }
    }

    // True when the secondary lock is already registered as a non-primary device of the group.
    private fun hasSecondaryDevice(deviceList: List<DualLockDeviceDetail>): Boolean {
        // Primary entries are skipped even if their id matches, so only a non-primary entry whose
        // deviceId equals secondaryDualLockId counts.
        val secondaryDevice = deviceList.firstOrNull {
            if (it.isPrimaryDevice) {
                false
            } else {
                it.deviceId == secondaryDualLockId
            }
        }
        return secondaryDevice != null
    }

    /**
     * Loads the group's devices to decide whether the secondary lock must be added first. Both
     * branches lead to deleteDualLockRules, so the rule reset happens whether or not the device
     * was already registered.
     */
    private suspend fun fetchDualLockDevices() {
        if (groupId.isEmpty()) {
            viewStateData.postValue(ViewModelResult.Failure.forEvent("group id is null or empty"))
        }
        val response = dualLockRepository.getDualLockDevicesByGroup(groupId)
        when(response) {
            is ApiSuccessResponse -> {
                val deviceList = (response.body as DualLockDevices).devices
                LOG.debug("get dual lock device success")
                if (hasSecondaryDevice(deviceList)) {
                    deleteDualLockRules()
                } else {
                    addSecondaryDevice()
                }
            }
            is ApiEmptyResponse -> {
                viewStateData.postValue(ViewModelResult.Failure.forEvent("get devices api response empty"))
            }
            is ApiErrorResponse -> {
                LOG.error("get dual lock device throw error: ${response.message}")
                viewStateData.postValue(ViewModelResult.Failure.forEvent(response.message))
            }
        }
    }

    /**
     * Fetches the group's current rules and deletes them one by one, so the new set replaces every
     * old rule that has an id.
     */
    private suspend fun deleteDualLockRules() {
        val response = dualLockRepository.getDualLockRulesByGroup(groupId)
        when(response) {
            is ApiSuccessResponse -> {
                val deviceList = (response.body as DualLockRule).ruleList
                // The group's old rules are deleted first; once every delete has succeeded,
                // setDualLockRules, the only place that posts RegisterDualLockSuccess, sets the new ones.
                if (deviceList.isEmpty()) {
                    setDualLockRules()
                } else {
                    var deleteFailed = false
                    // The loop keeps going after a failed delete, so later rules are still
                    // attempted and each failure posts its own event.
                    deviceList.forEach {
                        val id = it.ruleId
                        // Rules without an id are skipped and are not counted as failures.
                        if (!id.isNullOrEmpty()) {
                            when(val result = dualLockRepository.deleteDualLockRules(groupId, id)) {
                                is AuResult.Success -> {
                                }
                                is AuResult.Failure -> {
                                    deleteFailed = true
                                    viewStateData.postValue(ViewModelResult.Failure.forEvent("delete rule error"))
                                }
                            }
                        }
                    }
                    // A single failed delete is enough to stop here, so no new rules are written
                    // even though some old ones may already be gone.
                    if (!deleteFailed) {
                        setDualLockRules()
                    }
                }
            }
            is ApiEmptyResponse -> {
                viewStateData.postValue(ViewModelResult.Failure.forEvent("get rule api response empty"))
            }
            is ApiErrorResponse -> {
                LOG.error("get dual lock rule throw error: ${response.message}")
                viewStateData.postValue(ViewModelResult.Failure.forEvent(response.message))
            }
        }
    }

    /**
     * Sends only the secondary lock, typed as LOCK, as a one-entry list; the primary lock is not
     * included here.
     */
    private suspend fun addSecondaryDevice() {
        val setDeviceList = ArrayList<DeviceDetailSetInput>()
        setDeviceList.add(DeviceDetailSetInput(secondaryDualLockId, DualLockDeviceType.LOCK.value))
        when(val result = dualLockRepository.setDualLockDevices(groupId, setDeviceList)) {
            is AuResult.Success -> {
                LOG.debug("add dual lock device success")
                // After the device is added, the flow goes on to the rule reset, the same as when
                // the device was already present.
                deleteDualLockRules()
            }
            is AuResult.Failure -> {
                viewStateData.postValue(ViewModelResult.Failure.forEvent(result.error.message))
            }
        }
    }

    /**
     * Turns the three flags into rule inputs. Every rule uses the same event type in both event
     * positions and LOCK for both device types. With all three flags true the list has five
     * entries: two LOCK, one UNLOCK and two SECURE. With all flags false the list is empty, and
     * the empty list is still sent.
     */
    private fun buildRuleDetails(): ArrayList<RuleDetailSetInput> {
        val ruleDetails = ArrayList<RuleDetailSetInput>()
        // Lock rules are added for both orders of the pair: primary then secondary, and secondary
        // then primary.
        if (lockTogether) {
            ruleDetails.add(
                RuleDetailSetInput(
                    primaryDualLockId,
                    secondaryDualLockId,
                    DualLockEventType.LOCK.value,
                    DualLockEventType.LOCK.value,
                    DualLockDeviceType.LOCK.value,
                    DualLockDeviceType.LOCK.value
                )
            )
            ruleDetails.add(
                RuleDetailSetInput(
                    secondaryDualLockId,
                    primaryDualLockId,
                    DualLockEventType.LOCK.value,
                    DualLockEventType.LOCK.value,
                    DualLockDeviceType.LOCK.value,
                    DualLockDeviceType.LOCK.value
                )
            )
        }

        // Unlock gets a single rule, with the primary lock first and the secondary lock second
        // only.
        if (unLockTogether) {
            ruleDetails.add(
                RuleDetailSetInput(
                    primaryDualLockId,
                    secondaryDualLockId,
                    DualLockEventType.UNLOCK.value,
                    DualLockEventType.UNLOCK.value,
                    DualLockDeviceType.LOCK.value,
                    DualLockDeviceType.LOCK.value
                )
            )
        }

        // Secure rules, like lock rules, are added for both orders of the pair.
        if (secureLockTogether) {
            ruleDetails.add(
                RuleDetailSetInput(
                    primaryDualLockId,
                    secondaryDualLockId,
                    DualLockEventType.SECURE.value,
                    DualLockEventType.SECURE.value,
                    DualLockDeviceType.LOCK.value,
                    DualLockDeviceType.LOCK.value
                )
            )
            ruleDetails.add(
                RuleDetailSetInput(
                    secondaryDualLockId,
                    primaryDualLockId,
                    DualLockEventType.SECURE.value,
                    DualLockEventType.SECURE.value,
                    DualLockDeviceType.LOCK.value,
                    DualLockDeviceType.LOCK.value
                )
            )
        }
        return ruleDetails
    }

    /**
     * Reached only after the group exists, the secondary device is in it, and every rule delete
     * has succeeded.
     */
    private suspend fun setDualLockRules() {
        val response = dualLockRepository.setDualLockRulesByGroup(groupId, buildRuleDetails())
        when(response) {
            is ApiSuccessResponse -> {
                viewStateData.postValue(ViewModelResult.Success.forEvent(ViewState.RegisterDualLockSuccess))
            }
            is ApiEmptyResponse -> {
                viewStateData.postValue(ViewModelResult.Failure.forEvent("set rule api response empty"))
            }
            is ApiErrorResponse -> {
                // Unlike the other error branches, this one posts the message without logging it.
                viewStateData.postValue(ViewModelResult.Failure.forEvent(response.message))
            }
        }
    }
}
