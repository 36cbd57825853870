/*
 * Drives a screen that assigns window actuator groups to the group slots of one remote in one
 * system, with both ids fixed when the instance is created. Every result reaches the UI through
 * one StateFlow of ViewModelResult<ViewState>. A request first sets Processing, runs on the
 * injected IO dispatcher, then ends in Success with a ViewState variant or in Failure with an
 * error type picked from the HTTP status. While Processing is set, further requests are dropped
 * with a warning. The slot chosen by setCurrentGroupPosition is shared state: link and unlink read
 * its remote group id, and the group list uses its group id to pick the preselected row, so it
 * must be set before those calls.
 */
package com.brabefen.luna.windowactuators.group.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.brabefen.luna.windowactuators.model.RemoteSettingGroupInfo
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.group.AssignGroupError
import com.brabefen.luna.windowactuators.model.group.GetGroupError
import com.brabefen.luna.windowactuators.model.group.GetRemoteGroupError
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteSettings
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.brabefen.luna.windowactuators.model.setup.WaSystemUserType
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * Created through RemoteGroupManagementViewModelFactory, which supplies systemId and remoteId for
 * the life of the instance; each request checks the ids it needs and ends with a ParameterError
 * Failure when one is empty.
 */
@HiltViewModel(assistedFactory = RemoteGroupManagementViewModelFactory::class)
class RemoteGroupManagementViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val windowActuatorGroupRepository: WindowActuatorGroupRepository,
    private val windowActuatorSettingsRepository: WindowActuatorSettingsRepository,
    private val windowActuatorSystemRepository: WindowActuatorSystemRepository,
    @Assisted("systemId") private val systemId: String,
    @Assisted("remoteId") private val remoteId: String,
) : ViewModel() {

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(RemoteGroupManagementViewModel::class.java.simpleName)
    }

    /**
     * One group slot of the remote. remoteGroupId names the slot for link and unlink, and groupId,
     * when non-blank, is the group already in it and decides the preselected row in GroupListData;
     * controllerName is not read in this class.
     */
    data class GroupPosition(
        val controllerName: String,
        val remoteGroupId: String,
        val groupId: String?,
    )

    /**
     * Payloads carried inside ViewModelResult; each operation emits its own variant, so the UI
     * tells results apart by type.
     */
    sealed class ViewState {
        object PageInitialization : ViewState()
        /**
         * currentSelection is the value from computeSelectedGroupIndex: 0 when nothing matches,
         * otherwise the matched list index plus one.
         */
        data class GroupListData(val groups: List<WindowActuatorGroup>, val currentSelection: Int) :
            ViewState()

        data class RemoteGroupListData(
            val remoteName: String,
            val userType: WaSystemUserType,
            val remoteGroups: List<RemoteSettingGroupInfo>,
        ) : ViewState()

        /**
         * Emitted by both linkGroupToRemote and unlinkGroupToRemote.
         */
        object AssignGroupSuccess : ViewState()
        /**
         * groupInfo is null when setCurrentGroupPosition has not been called yet.
         */
        data class GroupInfo(val groupInfo: GroupPosition?) : ViewState()
    }

    /**
     * Starts as an initialization success rather than Processing, so the first request passes the
     * busy guard; reset restores this same value.
     */
    private val mutableState =
        MutableStateFlow<ViewModelResult<ViewState>>(Success.forInitialization(ViewState.PageInitialization))

    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableState.asStateFlow()

    /**
     * Last successfully fetched group list; a failed fetch leaves the previous list in place.
     */
    private var groups: List<WindowActuatorGroup> = emptyList()

    /**
     * Set only by setCurrentGroupPosition and never cleared, not even by reset.
     */
    private var currentGroupPosition: GroupPosition? = null

    // region Public Functions

    /**
     * Get a list of available window actuator groups to display for selection
     */
    fun getGroupListData() {
        // Busy guard: while the shared state is Processing, this call only logs and returns, so a
        // call made during a running request starts nothing new.
        if (mutableState.value is Processing) {
            logger.warn("getGroupListData processing")
            return
        }
        // Processing is set synchronously, before the coroutine is launched, so a call arriving
        // right after this one already sees it.
        mutableState.update {
            Processing.forEvent("get_group_list")
        }
        viewModelScope.launch(dispatcher) {
            // The id check runs inside the coroutine, so the Processing state set above is
            // replaced by a Failure instead of being left in place.
            if (systemId.isEmpty()) {
                logger.error("getGroupListData ParameterError")
                mutableState.update {
                    Failure.forEvent("", GetGroupError.ParameterError)
                }
                return@launch
            }
            windowActuatorGroupRepository.getWindowActuatorSystemGroups(systemId)
                .handleResult(
                    onSuccess = { data ->
                        groups = data
                        mutableState.update {
                            // groups is assigned just before this because
                            // computeSelectedGroupIndex reads that field.
                            Success.forEvent(
                                ViewState.GroupListData(
                                    groups,
                                    computeSelectedGroupIndex()
                                )
                            )
                        }
                    },
                    onFailure = {
                        logger.error("getGroupListData network error")
                        mutableState.update { current ->
                            val errType = when ((it.cause as? HttpException)?.code()) {
                                // The status comes from an HttpException found as the failure's
                                // cause; any other cause, or none, gives a null code and falls to
                                // OtherError. For example, a 404 response yields NotFoundError.
                                HttpURLConnection.HTTP_BAD_REQUEST -> GetGroupError.BadRequestError
                                HttpURLConnection.HTTP_NOT_FOUND -> GetGroupError.NotFoundError
                                else -> GetGroupError.OtherError
                            }
                            Failure.forEvent("", errType)
                        }
                    },
                )
        }
    }

    /**
     * Get the remote's name and group settings together with the user's type in the system
     */
    fun getRemoteGroupListData() {
        if (mutableState.value is Processing) {
            logger.warn("getRemoteGroupListData processing")
            return
        }
        mutableState.update {
            Processing.forEvent("get_remote_group")
        }
        viewModelScope.launch(dispatcher) {
            // Both ids are needed here because the remote settings are fetched per system and
            // remote.
            if (remoteId.isEmpty() || systemId.isEmpty()) {
                logger.error("getRemoteGroupListData ParameterError")
                mutableState.update {
                    Failure.forEvent("", GetRemoteGroupError.ParameterError)
                }
                return@launch
            }

            // Both requests run concurrently and the coroutine waits for both; awaitAll returns a
            // list typed to a common supertype, so each result is cast back in its success handler
            // below, and a failed cast is caught by handleResult and reported through onFailure.
            val (remoteSystemsResult, userTypeResult) = awaitAll(
                async {
                    windowActuatorSettingsRepository.getWindowActuatorRemoteSettings(
                        systemId,
                        remoteId
                    )
                },
                async { windowActuatorSystemRepository.getWaSystems() },
            )

            // get settings from Remote
            var remoteName = ""
            // These defaults are what the success state carries when a field is not overwritten;
            // only userType can really keep its default, because the settings path either assigns
            // name and groups or ends the request.
            var remoteGroups = emptyList<RemoteSettingGroupInfo>()
            var userType = WaSystemUserType.USER
            // Because handleResult is inline, return@launch inside these lambdas leaves the whole
            // coroutine, so after an invalid or failed settings response the user type is not read
            // and no Success is emitted.
            remoteSystemsResult.handleResult(
                onSuccess = {
                    val data = it as WindowActuatorRemoteSettings
                    if (data.groups.size != 3) {
                        mutableState.update { current ->
                            Failure.forEvent("", GetRemoteGroupError.InvalidDataError)
                        }
                        return@launch
                    } else {
                        // Name and groups are taken only when the remote reports exactly three
                        // groups; otherwise the InvalidDataError above ends the request.
                        remoteName = data.remoteName
                        remoteGroups = data.groups
                    }
                },
                onFailure = {
                    logger.error("getRemoteGroupListData failure ${it.localizedMessage}")
                    mutableState.update { current ->
                        val errType = when ((it.cause as? HttpException)?.code()) {
                            // Same mapping pattern as getGroupListData, with 403 added as
                            // ForbiddenError; here 404 becomes DeviceNotFoundError.
                            HttpURLConnection.HTTP_BAD_REQUEST -> GetRemoteGroupError.BadRequestError
                            HttpURLConnection.HTTP_FORBIDDEN -> GetRemoteGroupError.ForbiddenError
                            HttpURLConnection.HTTP_NOT_FOUND -> GetRemoteGroupError.DeviceNotFoundError
                            else -> GetRemoteGroupError.OtherError
                        }
                        Failure.forEvent("", errType)
                    }
                    return@launch
                },
            )

            // get user type
            userTypeResult.handleResult(
                onSuccess = {
                    @Suppress("UNCHECKED_CAST")
                    val systems = (it as List<WASystemData>).firstOrNull { system -> system.systemId == systemId }
                    userType = systems?.userType ?: WaSystemUserType.USER
                    logger.info("userType for wa system: $userType")
                },
                onFailure = {
                    logger.error("getRemoteGroupListData get system info failure ${it.localizedMessage}")
                },
            )

            // Reached only after valid settings. A failed system list is only logged, and a list
            // with no entry for systemId gives null, so in both cases userType stays USER.
            mutableState.update {
                Success.forEvent(ViewState.RemoteGroupListData(remoteName, userType, remoteGroups))
            }
        }
    }

    /**
     * Get the current group position data
     */
    fun getCurrentGroupPosition() {
        // Emits the stored position without any request or busy guard, so it also replaces a
        // Processing state.
        mutableState.update {
            Success.forEvent(ViewState.GroupInfo(currentGroupPosition))
        }
    }

    /**
     * Only stores the value and emits nothing; call it before linkGroupToRemote or
     * unlinkGroupToRemote, which need its remoteGroupId, and before getGroupListData if a row
     * should be preselected.
     */
    fun setCurrentGroupPosition(position: GroupPosition) {
        currentGroupPosition = position
    }

    /**
     * Link group record to the remote
     */
    fun linkGroupToRemote(groupId: String) {
        if (mutableState.value is Processing) {
            logger.warn("linkGroupToRemote processing")
            return
        }
        mutableState.update {
            Processing.forEvent("assign_remote_group")
        }
        viewModelScope.launch(dispatcher) {
            // With no stored position the id is empty and the check below ends the request with
            // ParameterError; groupId is passed on as given.
            val remoteGroupId = currentGroupPosition?.remoteGroupId ?: ""
            if (systemId.isEmpty() || remoteId.isEmpty() || remoteGroupId.isEmpty()) {
                logger.error("linkGroupToRemote ParameterError")
                mutableState.update {
                    Failure.forEvent("", AssignGroupError.ParameterError)
                }
                return@launch
            }
            windowActuatorGroupRepository.linkGroupToRemote(systemId, remoteId, remoteGroupId, groupId)
                .handleResult(
                    onSuccess = {
                        mutableState.update {
                            Success.forEvent(ViewState.AssignGroupSuccess)
                        }
                    },
                    onFailure = {
                        logger.error("linkGroupToRemote network error ${it.localizedMessage}")
                        mutableState.update { current ->
                            val errType = when ((it.cause as? HttpException)?.code()) {
                                HttpURLConnection.HTTP_BAD_REQUEST -> AssignGroupError.BadRequestError
                                HttpURLConnection.HTTP_CONFLICT -> AssignGroupError.ConflictError
                                HttpURLConnection.HTTP_FORBIDDEN -> AssignGroupError.ForbiddenError
                                HttpURLConnection.HTTP_NOT_FOUND -> AssignGroupError.NotFoundError
                                else -> AssignGroupError.OtherError
                            }
                            Failure.forEvent("", errType)
                        }
                    },
                )
        }
    }

    /**
     * Unlink group record from the remote
     */
    fun unlinkGroupToRemote() {
        if (mutableState.value is Processing) {
            logger.warn("unlinkGroupToRemote processing")
            return
        }
        mutableState.update {
            // Uses the same event name as linkGroupToRemote.
            Processing.forEvent("assign_remote_group")
        }
        viewModelScope.launch(dispatcher) {
            val remoteGroupId = currentGroupPosition?.remoteGroupId ?: ""
            if (systemId.isEmpty() || remoteId.isEmpty() || remoteGroupId.isEmpty()) {
                logger.error("unlinkGroupToRemote ParameterError")
                mutableState.update {
                    Failure.forEvent("", AssignGroupError.ParameterError)
                }
                return@launch
            }
            // Unlinking takes only the slot's remote group id, with no group id.
            windowActuatorGroupRepository.unlinkGroupToRemote(systemId, remoteId, remoteGroupId)
                .handleResult(
                    onSuccess = {
                        mutableState.update {
                            Success.forEvent(ViewState.AssignGroupSuccess)
                        }
                    },
                    onFailure = {
                        logger.error("unlinkGroupToRemote network error ${it.localizedMessage}")
                        mutableState.update { current ->
                            val errType = when ((it.cause as? HttpException)?.code()) {
                                HttpURLConnection.HTTP_BAD_REQUEST -> AssignGroupError.BadRequestError
                                HttpURLConnection.HTTP_CONFLICT -> AssignGroupError.ConflictError
                                HttpURLConnection.HTTP_FORBIDDEN -> AssignGroupError.ForbiddenError
                                HttpURLConnection.HTTP_NOT_FOUND -> AssignGroupError.NotFoundError
                                else -> AssignGroupError.OtherError
                            }
                            Failure.forEvent("", errType)
                        }
                    },
                )
        }
    }

    /**
     * Puts the state back to its initial value whatever it holds, including Processing; the cached
     * groups and the stored position are kept.
     */
    fun reset() {
        mutableState.update {
            Success.forInitialization(ViewState.PageInitialization)
        }
    }
    // endregion

    private fun computeSelectedGroupIndex(): Int {
        // Index 0 is returned when no group is linked, so a match at list index i is reported as i
        // + 1.
        val groupId = currentGroupPosition?.groupId
        if (groupId.isNullOrBlank()) {
            return 0
        }
        // For example, with group ids [a, b, c] and a stored groupId of b, indexOf gives 1 and the
        // method returns 2.
        val matchIdx = groups.map { it.groupId }.indexOf(groupId)
        if (matchIdx >= 0) {
            return matchIdx + 1
        }
        // A groupId missing from the fetched list is treated like no group and gives 0.
        return 0
    }

    /**
     * Passes a successful value to [onSuccess] and a failure, wrapped in a [ViewModelException],
     * to [onFailure]; an exception thrown while handling the result also ends up in [onFailure].
     */
    private inline fun <T : Any> AuResult<out T>.handleResult(
        onSuccess: (T) -> Unit,
        onFailure: (ViewModelException) -> Unit,
    ) {
        // Since the function is inline, a return@launch written in the lambdas exits the caller's
        // coroutine directly instead of only the lambda.
        try {
            when (this) {
                is AuResult.Success -> onSuccess(value)
                is AuResult.Failure -> onFailure(
                    ViewModelException(OperationType.EVENT, error, DefaultSupplementalErrorCodeMapper(error))
                )
            }
        } catch (e: Exception) {
            // Wrapped in the same way as an AuResult.Failure, so callers handle both kinds of
            // failure through one ViewModelException path.
            onFailure(ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e)))
        }
    }
}
