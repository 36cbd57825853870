/*
 * Drives the screen for editing one window actuator group, named by a system id and a group id. It
 * loads the group's details, lists the system's actuators marked by current membership, tracks
 * checkbox selection, saves the new member list, renames the group and deletes it. Every outcome
 * is published through one StateFlow of ViewModelResult<ViewState>. Each network method first sets
 * a Processing value and returns early if Processing is already current, so a second request is
 * ignored until the first settles. Membership marks come from the cached group, so the actuator
 * list should be loaded after getWindowGroupInfo succeeds; the selection flags then live in the
 * cached list items.
 */
package com.brabefen.luna.windowactuators.group.viewmodel

import androidx.annotation.UiThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.repository.NewWindowGroupRepository
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.group.EditGroupException
import com.brabefen.luna.windowactuators.model.group.WindowActuatorWrapInfo
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * Built through an assisted factory: the system id and group id are passed in at creation and kept
 * for every repository call, while the dispatcher and repositories are injected.
 */
@HiltViewModel(assistedFactory = EditWindowGroupViewModelFactory::class)
class EditWindowGroupViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @Assisted("systemId") private val systemId: String,
    @Assisted("groupId") private val groupId: String,
    private val windowActuatorGroupRepository: WindowActuatorGroupRepository,
    private val newWindowGroupRepository: NewWindowGroupRepository,
    private val actuatorRepository: WindowActuatorActuatorRepository
) : ViewModel() {

    companion object {
        /**
         * Tagged with the simple class name, so log lines show "EditWindowGroupViewModel" without
         * the package.
         */
        private val logger: Logger = LoggerFactory.getLogger(EditWindowGroupViewModel::class.java.simpleName)
    }

    /**
     * Payloads of Success events; the screen tells which operation finished by the subclass it
     * receives.
     */
    sealed class ViewState {
        object Initialization : ViewState()
        object RemoveGroupSuccess : ViewState()
        object ManageGroupDevicesSuccess : ViewState()
        data class GroupInfoData(
            val name: String
        ) : ViewState()

        data class EditGroupNameSuccess(
            val name: String
        ) : ViewState()

        /**
         * Both flags default to false, so a list sent without them shows nothing selected and the
         * continue button off.
         */
        data class WindowActuatorListData(
            val list: List<WindowActuatorWrapInfo>,
            val isAllDevicesSelected: Boolean = false,
            val isContinueButtonEnabled: Boolean = false,
        ) : ViewState()

        /**
         * Carries only the two flags and not the list, so a checkbox change refreshes the header
         * and button without resending the items.
         */
        data class CheckBoxState(
            val isAllDevicesSelected: Boolean,
            val isContinueButtonEnabled: Boolean
        ) : ViewState()
    }

    /**
     * Starts as a Success carrying Initialization, so the first guarded call is not blocked. A
     * Processing value blocks the guarded methods until a Success or Failure replaces it.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success.Factory.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * Set only from the loaded group; a successful rename does not update it.
     */
    private var groupName: String? = null
    /**
     * An empty default group until getWindowGroupInfo stores the server copy, and its members
     * decide which actuators start selected.
     */
    private var windowGroup = WindowActuatorGroup()

    /**
     * The same item objects are sent to the screen in WindowActuatorListData. Because isSelected
     * is mutable, toggles made on them are what notifyCheckBoxState counts and saveGroupData
     * sends.
     */
    private var wrapInfoList: List<WindowActuatorWrapInfo> = listOf()

    /**
     * Deletes the group on the server and reports RemoveGroupSuccess, or a Failure typed
     * DeleteGroupException.
     */
    fun deleteWindowGroup() {
        with(viewState.value) {
            if (this is ViewModelResult.Processing) {
                logger.debug("mViewState is Processing - deleteWindowGroup")
                return
            }
        }
        mutableViewState.updateAndGet { ViewModelResult.Processing.Factory.forEvent("delete_group") }
        // The whole coroutine, including the state updates, runs on the IO dispatcher;
        // MutableStateFlow accepts updates from any thread.
        viewModelScope.launch(dispatcher) {
            val result = windowActuatorGroupRepository.deleteWindowActuatorSystemGroup(systemId, groupId)
            try {
                when (result) {
                    is AuResult.Success -> {
                        logger.debug("delete window group success")
                        mutableViewState.updateAndGet {
                            ViewModelResult.Success.Factory.forEvent(ViewState.RemoveGroupSuccess)
                        }
                    }
                    is AuResult.Failure -> {
                        // The wrapper supplies the message and logged error, but the Failure
                        // always carries the fixed DeleteGroupException type.
                        val viewModelError = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("delete window group error: ${viewModelError.error}")
                        mutableViewState.updateAndGet {
                            ViewModelResult.Failure.Factory.forEvent(
                                viewModelError.message,
                                EditGroupException.DeleteGroupException
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                val viewModelError = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("delete window group error: ${viewModelError.error}")
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.Factory.forEvent(
                        viewModelError.message,
                        EditGroupException.DeleteGroupException
                    )
                }
            }
        }
    }

    fun getGroupListData() {
        with(mutableViewState.value) {
            if (this is ViewModelResult.Processing) {
                logger.debug("mViewState is Processing - getGroupListData")
                return
            }
        }
        mutableViewState.updateAndGet { ViewModelResult.Processing.Factory.forEvent("get_actuator_list") }
        // Launched on viewModelScope's main dispatcher, with only the repository call moved to the
        // IO dispatcher. The list building and the write to wrapInfoList therefore happen on the
        // main thread, where notifyCheckBoxState and selectAllButtonChecked also read the items.
        viewModelScope.launch {
            val result = withContext(dispatcher) {
                actuatorRepository.getWindowActuatorList(systemId)
            }
            try {
                when (result) {
                    is AuResult.Success -> {
                        val data = result.value
                        // Items are sorted by location name so each location's actuators sit
                        // together. Kotlin's sortedBy puts null keys first, so actuators with no
                        // location come at the top.
                        val sortedList = data.map { WindowActuatorWrapInfo(it) }
                            .sortedBy { it.actuator.location?.locationName }
                        // Starts true and is cleared by any unselected item. With an empty list it
                        // stays true while thereIsAlSelected stays false, so the select-all box is
                        // checked but continue is off.
                        var isAllSelected = true
                        // Previous location name; a location's name is only shown on its first actuator
                        var flag: String? = ""
                        var thereIsAlSelected = false
                        sortedList.forEach {
                            // An actuator is selected when its id appears among the cached group's
                            // member ids. Null members, as before the group is loaded, leave every
                            // item unselected.
                            it.isSelected =
                                windowGroup.members?.map { member -> member.actuatorId }?.contains(
                                    it.actuator.actuatorId
                                ) ?: false
                            if (!it.isSelected) isAllSelected = false else thereIsAlSelected = true
                            // For example, sorted names null, Kitchen, Kitchen, Office give shown,
                            // shown, hidden, shown. The first null differs from the initial empty
                            // flag, and the second Kitchen matches the previous one.
                            it.isShownLocationName = (it.actuator.location?.locationName != flag)
                            flag = it.actuator.location?.locationName
                        }
                        wrapInfoList = sortedList
                        mutableViewState.updateAndGet {
                            ViewModelResult.Success.Factory.forEvent(
                                ViewState.WindowActuatorListData(
                                    list = wrapInfoList,
                                    isAllDevicesSelected = isAllSelected,
                                    isContinueButtonEnabled = thereIsAlSelected
                                )
                            )
                        }
                    }
                    is AuResult.Failure -> {
                        val viewModelError = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("get window actuator list error: ${viewModelError.error}")
                        mutableViewState.updateAndGet {
                            // Unlike the other methods, this Failure passes the wrapper's own
                            // error as its type instead of a fixed EditGroupException.
                            ViewModelResult.Failure.Factory.forEvent(
                                viewModelError.message,
                                viewModelError.error
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                val viewModelError = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("get window actuator list error: ${viewModelError.error}")
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.Factory.forEvent(
                        viewModelError.message,
                        viewModelError.error
                    )
                }
            }
        }
    }

    /**
     * Fetches the group, caches it in windowGroup and groupName for later list building, and emits
     * GroupInfoData. A null name is sent as an empty string.
     */
    fun getWindowGroupInfo() {
        with(mutableViewState.value) {
            if (this is ViewModelResult.Processing) {
                logger.debug("mViewState is Processing - getWindowGroupInfo")
                return
            }
        }
        mutableViewState.updateAndGet { ViewModelResult.Processing.Factory.forEvent("get_group_detail") }
        viewModelScope.launch(dispatcher) {
            val result = windowActuatorGroupRepository.getWindowActuatorSystemGroupById(systemId, groupId)
            try {
                when (result) {
                    is AuResult.Success -> {
                        val data = result.value
                        // This cached group is what getGroupListData reads to mark members, so
                        // that method should run after this success.
                        windowGroup = data
                        groupName = windowGroup.groupName
                        mutableViewState.updateAndGet {
                            ViewModelResult.Success.Factory.forEvent(
                                ViewState.GroupInfoData(groupName ?: "")
                            )
                        }
                    }
                    is AuResult.Failure -> {
                        val viewModelError = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("get window group data error: ${viewModelError.error}")
                        mutableViewState.updateAndGet {
                            // Fetch failures are reported as GetGroupDetailException, whatever the
                            // cause.
                            ViewModelResult.Failure.Factory.forEvent(
                                viewModelError.message,
                                EditGroupException.GetGroupDetailException
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                val viewModelError = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("get window group data error: ${viewModelError.error}")
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.Factory.forEvent(
                        viewModelError.message,
                        EditGroupException.GetGroupDetailException
                    )
                }
            }
        }
    }

    /**
     * Recounts the flags after the screen toggles an item. For example, three items with two
     * selected give isAllDevicesSelected false and isContinueButtonEnabled true. It has no
     * Processing check and always emits a new Success.
     */
    @UiThread
    fun notifyCheckBoxState() {
        var all = true
        var thereIsAlSelected = false
        wrapInfoList.forEach {
            if (!it.isSelected) all = false else thereIsAlSelected = true
        }
        mutableViewState.updateAndGet {
            ViewModelResult.Success.Factory.forEvent(
                ViewState.CheckBoxState(
                    isAllDevicesSelected = all,
                    isContinueButtonEnabled = thereIsAlSelected
                )
            )
        }
    }

    /**
     * Sends the current selection as the group's full member list and reports
     * ManageGroupDevicesSuccess, or a Failure typed UpdateGroupException.
     */
    fun saveGroupData() {
        with(mutableViewState.value) {
            if (this is ViewModelResult.Processing) {
                logger.debug("mViewState is Processing - saveGroupData")
                return
            }
        }
        mutableViewState.updateAndGet { ViewModelResult.Processing.Factory.forEvent("manage_group_devices") }
        viewModelScope.launch {
            // The selection is read on the main thread, before the request goes to the IO
            // dispatcher. Only selected actuator ids are sent. The name argument is null here,
            // just as the device list is null in setGroupName, so each call supplies only one of
            // the two.
            val devicesIdsArr =
                wrapInfoList.filter { it.isSelected == true }.map { it.actuator.actuatorId }
            val result = withContext(dispatcher) {
                newWindowGroupRepository.updateWindowActuatorSystemGroup(
                    systemId, groupId, null, devicesIdsArr
                )
            }
            // The request has already finished on the IO dispatcher; this block only maps its
            // result to a state on the main thread.
            try {
                when (result) {
                    is AuResult.Success -> {
                        logger.debug("update window group success")
                        mutableViewState.updateAndGet {
                            ViewModelResult.Success.Factory.forEvent(ViewState.ManageGroupDevicesSuccess)
                        }
                    }
                    is AuResult.Failure -> {
                        val viewModelError = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("update window group error: ${viewModelError.error}")
                        mutableViewState.updateAndGet {
                            ViewModelResult.Failure.Factory.forEvent(
                                viewModelError.message,
                                EditGroupException.UpdateGroupException
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                val viewModelError = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("update window group error: ${viewModelError.error}")
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.Factory.forEvent(
                        viewModelError.message,
                        EditGroupException.UpdateGroupException
                    )
                }
            }
        }
    }

    /**
     * Sets every cached item to the same value and resends the full list. Both flags are taken
     * from the argument as given, not recounted from the items.
     */
    fun selectAllButtonChecked(allSelected: Boolean) {
        wrapInfoList.forEach {
            it.isSelected = allSelected
        }
        mutableViewState.updateAndGet {
            ViewModelResult.Success.Factory.forEvent(
                ViewState.WindowActuatorListData(
                    list = wrapInfoList,
                    isAllDevicesSelected = allSelected,
                    isContinueButtonEnabled = allSelected
                )
            )
        }
    }

    /**
     * Renames the group on the server by sending only the name and a null device list. On success
     * the new name is echoed back from the argument in EditGroupNameSuccess.
     */
    fun setGroupName(name: String) {
        with(viewState.value) {
            if (this is ViewModelResult.Processing) {
                logger.debug("mViewState is Processing - setGroupName")
                return
            }
        }
        mutableViewState.updateAndGet { ViewModelResult.Processing.Factory.forEvent("set_group_name") }
        viewModelScope.launch(dispatcher) {
            val result = newWindowGroupRepository.updateWindowActuatorSystemGroup(
                systemId, groupId, name, null
            )
            try {
                when (result) {
                    is AuResult.Success -> {
                        logger.debug("update window group success")
                        mutableViewState.updateAndGet {
                            ViewModelResult.Success.Factory.forEvent(ViewState.EditGroupNameSuccess(name))
                        }
                    }
                    is AuResult.Failure -> {
                        val viewModelError = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error)
                        )
                        logger.error("update window group error: ${viewModelError.error}")
                        // A cause that is not an HttpException maps to code 0, which never equals
                        // 409. Only an HTTP 409 Conflict becomes GroupNameAlreadyExistException,
                        // and all other failures become UpdateGroupException.
                        if (((viewModelError.cause as? HttpException)?.code() ?: 0) == HttpURLConnection.HTTP_CONFLICT) {
                            mutableViewState.updateAndGet {
                                ViewModelResult.Failure.Factory.forEvent(
                                    viewModelError.message,
                                    EditGroupException.GroupNameAlreadyExistException
                                )
                            }
                        } else {
                            mutableViewState.updateAndGet {
                                ViewModelResult.Failure.Factory.forEvent(
                                    viewModelError.message,
                                    EditGroupException.UpdateGroupException
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // The catch branch uses the same 409 test on the caught exception, so a conflict
                // is reported the same way whether it arrives as a Failure result or as a thrown
                // exception.
                val viewModelError = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e)
                )
                logger.error("update window group error: ${viewModelError.error}")
                if (((viewModelError.cause as? HttpException)?.code() ?: 0) == HttpURLConnection.HTTP_CONFLICT) {
                    mutableViewState.updateAndGet {
                        ViewModelResult.Failure.Factory.forEvent(
                            viewModelError.message,
                            EditGroupException.GroupNameAlreadyExistException
                        )
                    }
                } else {
                    mutableViewState.updateAndGet {
                        ViewModelResult.Failure.Factory.forEvent(
                            viewModelError.message,
                            EditGroupException.UpdateGroupException
                        )
                    }
                }
            }
        }
    }


}
