package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorLockResponse
import com.brabefen.luna.windowactuators.model.WindowActuatorLockStatusType
import com.brabefen.luna.windowactuators.model.dashboard.WADashboardException
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaStatusDetail
import com.brabefen.luna.windowactuators.model.ota.OtaUpgradingStatusType
import com.brabefen.luna.windowactuators.model.ota.OtaVersionStatusType
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettingsDataList
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemoteDataList
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.pelnetro.design.composables.card.WindowControlState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    private val dispatcher: CoroutineDispatcher,
    private val groupRepository: WindowActuatorGroupRepository,
    private val remoteRepository: WindowActuatorRemoteRepository,
    private val settingsRepository: WindowActuatorSettingsRepository,
    private val deviceOnlineHelper: DeviceOnlineHelper
): AndroidViewModel(application) {
    /**
     * The first state hides the modal, so no modal shows before any data is loaded.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success.forEvent(ViewState.HidePelneTroWindowControlModal))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()
    private var systemId : String = ""
    private var actuatorId : String = ""
    private var groupId :String = ""
    private var dashboardListData: WindowActuatorDashBoardListData? = null
    var hubId :String = ""
    /**
     * This is assigned only after a successful detail fetch. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controlState: WindowControlState
    private var operations: List<WindowActuatorStatusType>? = null
    private var deviceType: AAEDeviceType? = null
    /**
     * -1 means no entry has been picked yet.
     */
    private var selectedIndex = -1
    /**
     * This is consumed at the start of the next list load, which sends a hide event and then
     * resets it to false.
     */
    var shouldHideModal = false // control the disappearing time of last selected modal

    fun getActuatorDetail(actuatorType: AAEDeviceType?, index: Int) {
        // A negative index reuses the previous pick. With no earlier pick there is nothing to
        // reload.
        if (index < 0 && selectedIndex < 0 ) {
            LOG.error("should first get window actuators data")
            return
        }
        // a list refresh without a process indicator does not block the pick
        if (mutableViewState.value is ViewModelResult.Processing) {
            // A list refresh started with showProcessState = false uses this tag, so a pick can
            // still go ahead during that refresh. Any other Processing state drops the call.
            if (mutableViewState.value.tag != "get_wa_dashboard_list_no_show_process") {
                LOG.debug("mViewState is Processing - getActuatorDetail")
                return
            }
        }
        // A new pick shows progress and remembers its type and index, so a later call with index <
        // 0 repeats the same fetch.
        if (index >= 0) {
            mutableViewState.update {
                ViewModelResult.Processing.forEvent(
                    "get_window_actuator_detail"
                )
            }
            deviceType = actuatorType
            selectedIndex = index
        }
        viewModelScope.launch(dispatcher) {
            // Every type other than WINDOW_ACTUATOR_WA, null included, is treated as a group.
            if (deviceType != AAEDeviceType.WINDOW_ACTUATOR_WA) {
                val dataList = dashboardListData ?: run {
                    LOG.error("window group data is null")
                    return@launch
                }
                // selectedIndex points into groupList here and into actuatorList in the other
                // branch, depending on deviceType.
                val groupInfo = dataList.groupList[selectedIndex]
                groupId = groupInfo.groupId
                val result = groupRepository.getWindowActuatorSystemGroupById(
                    systemId = systemId,
                    groupId = groupId
                )
                val operationType = OperationType.EVENT
                val errorCodeMapper = DefaultSupplementalErrorCodeMapper
                try {
                    // Both a failed result and a thrown exception are shown as no connection,
                    // whatever the error was.
                    when (result) {
                        is AuResult.Success -> {
                            val data = result.value
                            operations = data.operations
                            controlState = groupControlState(data)
                            // hubId holds the group name here, or an empty string when there is
                            // none. In the actuator branch it holds the actuator name.
                            hubId = data.groupName ?: ""
                            mutableViewState.update {
                                ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                            }
                        }
                        is AuResult.Failure -> {
                            val exception = ViewModelException(
                                operationType, result.error, errorCodeMapper(result.error), null
                            )
                            LOG.error("get window group data error: ${exception.error}")
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    exception.message,
                                    WADashboardException.WindowControlNoConnectionException
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                    LOG.error("get window group data error: ${exception.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            exception.message,
                            WADashboardException.WindowControlNoConnectionException
                        )
                    }
                }
            } else {
                val dataList = dashboardListData ?: run {
                    LOG.error("window actuators data is null")
                    return@launch
                }
                val actuatorInfo = dataList.actuatorList[selectedIndex]
                actuatorId = actuatorInfo.actuatorId
                hubId = actuatorInfo.actuatorName
                val result = settingsRepository.getWindowActuatorActuatorSettings(
                    systemId = systemId,
                    actuatorId = actuatorId
                )
                val operationType = OperationType.EVENT
                val errorCodeMapper = DefaultSupplementalErrorCodeMapper
                try {
                    when (result) {
                        is AuResult.Success -> {
                            val data = result.value
                            operations = data.operations
                            controlState = actuatorControlState(data)
                            mutableViewState.update {
                                ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                            }
                        }
                        is AuResult.Failure -> {
                            val exception = ViewModelException(
                                operationType, result.error, errorCodeMapper(result.error), null
                            )
                            LOG.error("get actuator detail error: ${exception.error}")
                            mutableViewState.update {
                                ViewModelResult.Failure.forEvent(
                                    exception.message,
                                    WADashboardException.WindowControlNoConnectionException
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    val exception = ViewModelException(operationType, e, errorCodeMapper(e), null)
                    LOG.error("get actuator detail error: ${exception.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            exception.message,
                            WADashboardException.WindowControlNoConnectionException
                        )
                    }
                }
            }
        }
    }

    fun getWindowActuatorDashboardList(
        systemId: String,
        showProcessState: Boolean
    ) {
        // systemId is stored before the busy check, so a call dropped here still changes the
        // system used by later loads.
        this.systemId = systemId
        // Only one load runs at a time. Any Processing state, whatever its tag, makes this call
        // return.
        if (mutableViewState.value is ViewModelResult.Processing) {
            LOG.debug("mViewState is Processing")
            return
        }
        // The tag tells the UI whether to show progress. The no_show tag also lets
        // getActuatorDetail run during the refresh.
        if (showProcessState) mutableViewState.update { ViewModelResult.Processing.forEvent(
            "get_wa_dashboard_list"
        ) }
        else mutableViewState.update { ViewModelResult.Processing.forEvent(
            "get_wa_dashboard_list_no_show_process"
        )}

        var groupList: List<WindowActuatorGroup> = listOf()
        var hubData: WindowActuatorHub = WindowActuatorHub()
        var actuatorList : List<WindowActuatorActuator> = listOf()
        var remoteList : List<WindowActuatorRemote> = listOf()
        var allDeviceLockStatusList : List<WindowActuatorLockResponse> = listOf()
        var hasDeviceUpdateFirmware = false
        var isWindowControlAvailable = false
        var hasDevicePairingFailed = false
        var otaStatusList: List<OtaStatusDetail> = listOf()
        // These locals are shared by the steps of the chain below. Each step fills some of them
        // for the steps that follow.
        viewModelScope.launch(dispatcher) {

            // hide the last modal, then wait 0.2 second
            if (shouldHideModal) {
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.HidePelneTroWindowControlModal)
                }
                shouldHideModal = false
                delay(200)
            }
            suspend fun loadDashboardData() {
                // Each mapCatching step runs only after the previous one succeeds. Anything thrown
                // in a step goes to onFailure.
                runCatchingCancellable {
                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = groupRepository.getWindowActuatorGroupDashList(
                            systemId = systemId,
                            isFullList = true
                        )
                    )
                }.mapCatching { groupRes ->
                    groupList = groupRes.groupList
                    // Window control is available when at least one group offers open or close.
                    isWindowControlAvailable = groupList.any { group ->
                        group.operations.any {
                            it in listOf(
                                WindowActuatorStatusType.ACTUATOR_OPEN,
                                WindowActuatorStatusType.ACTUATOR_CLOSE
                            )
                        }
                    }

                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = remoteRepository.getWindowActuatorLockStatusForAllRemotes(systemId = systemId)
                    )
                }.mapCatching { lockStatusRes ->
                    allDeviceLockStatusList = lockStatusRes.deviceStatusList
                    // A single remote in HEALTH_CHECKING is enough to block the hub modal below.
                    val isHealthChecking = allDeviceLockStatusList.any { it.lockStatus == WindowActuatorLockStatusType.HEALTH_CHECKING }

                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = remoteRepository.getWindowActuatorRemoteList(
                            systemId = systemId
                        )
                    ).let {
                        it.onSuccess { response ->
                            remoteList = response.remoteList
                        }
                    }
                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = settingsRepository.getOtaFirmwareStatusList(
                            systemId = systemId
                        )
                    ).onSuccess { response->
                        otaStatusList = response.firmwareStatuses
                    }
                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = settingsRepository.getWindowActuatorHubSettings(
                            systemId = systemId
                        )
                    ).onSuccess { response ->
                        hubData = response
                        // Only an explicit false counts as a failed pairing. A null result is left
                        // for the ripple animation check below.
                        hasDevicePairingFailed = response.lastAddDeviceResult==false
                        // This is true only when the last picked device was an HH02 hub.
                        // deviceType is set by getActuatorDetail, not by this load.
                        val anyOffline = AAEDeviceType.WINDOW_ACTUATOR_HUB_HH02 == deviceType &&
                                isDeviceOffline(response.connectStatus)

                        // The firmware flag is set when some group holds an actuator that is
                        // online and whose OTA entry is outdated or failed to upgrade. For
                        // example, a group with actuators A (online, outdated) and B (offline,
                        // failed) gives true through A alone. Offline actuators never count.
                        hasDeviceUpdateFirmware = groupList.any { group ->
                            val onlineActuators = group.actuatorIdList.mapNotNull {
                                val isOnline = isDeviceOnline(actuatorId = it, remoteList = remoteList)
                                if (isOnline) actuatorList.find { ac -> ac.actuatorId == it } else null
                            }

                            onlineActuators.any { ac ->
                                otaStatusList.any { ota ->
                                    ota.actuatorId == ac.actuatorId && (ota.versionStatus == OtaVersionStatusType.OUTDATED_VERSION || ota.upgradeStatus == OtaUpgradingStatusType.FAILED)
                                }
                            }
                        }
                        // Checks run in a fixed order: no open/close group, then hub offline, then
                        // health check, and only then the hub modal. Returning here leaves this
                        // step early, so the actuator list request below is not made on that pass.
                        if (!isWindowControlAvailable) {
                            return@mapCatching mutableViewState.emit(
                                ViewModelResult.Failure.Factory.forEvent(
                                    tag = ERR_TAG_WIN_CONTROL_NO_ACTUATORS_ASSIGNED
                                )
                            )
                        }
                        if (anyOffline) return@mapCatching mutableViewState.emit(
                            ViewModelResult.Failure.Factory.forEvent(
                                tag = ERR_TAG_WIN_CONTROL_ENCOUNTERS_ISSUES,
                                originalException = WADashboardException.WindowControlEncountersIssuesException()
                            )
                        )
                        if (isHealthChecking) return@mapCatching mutableViewState.emit(
                            ViewModelResult.Failure.Factory.forEvent(
                                tag = ERR_TAG_HEALTH_CHECK,
                                originalException = WADashboardException.HealthCheckException()
                            )
                        )
                        // The modal's ripple animation is shown only for an HH02 hub that has no
                        // add-device result yet.
                        mutableViewState.emit(
                            ViewModelResult.Success.Factory.forEvent(
                                ViewState.OpenPelneTroHubModal(
                                    hasDeviceUpdateFirmware = hasDeviceUpdateFirmware,
                                    hasDevicePairingFailed = hasDevicePairingFailed,
                                    showHealthCheckTopLoading = true,
                                    shouldShowWindowControlRippleAnimation = deviceType == AAEDeviceType.WINDOW_ACTUATOR_HUB_HH02
                                            && hubData.lastAddDeviceResult == null,

                                ))
                        )
                    }
                    // This result, not the remote, OTA or hub results above, is what the next step
                    // receives. A failure in those three only skips their onSuccess block and
                    // keeps their earlier values, while a failure here ends the chain.
                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = settingsRepository.getWindowActuatorActuatorList(
                            systemId = systemId
                        )
                    )
                }.mapCatching { res ->
                    actuatorList = res.actuatorList
                    // Hub settings go out before the short group list is fetched, so the UI can
                    // get this state even if the last step fails.
                    mutableViewState.emit(
                        ViewModelResult.Success.Factory.forEvent(
                            ViewState.UpdatePelneTroHubSettingsData(
                                hubSettings = hubData,
                                actuatorSettings = WindowActuatorActuatorSettingsDataList(deviceList = actuatorList),
                                remoteList = WindowActuatorRemoteDataList(deviceList = remoteList),
                                hasDeviceUpdateFirmware = hasDeviceUpdateFirmware,
                                hasDevicePairingFailed = hasDevicePairingFailed,
                                isWindowControlAvailable = isWindowControlAvailable,

                                )
                        )
                    )
                }.mapCatching {
                    // The short list (isFullList = false) is the one stored as dashboardListData.
                    // getActuatorDetail indexes into it with selectedIndex.
                    ViewModelException.fromRepository(
                        operation = OperationType.EVENT,
                        error = groupRepository.getWindowActuatorGroupDashList(
                            systemId = systemId,
                            isFullList = false
                        )
                    )
                }.onSuccess { groupRes ->
                    this@WindowActuatorDashboardViewModel.dashboardListData = groupRes
                    isWindowControlAvailable = groupList.any { group ->
                        group.operations.any { it in listOf(WindowActuatorStatusType.ACTUATOR_OPEN, WindowActuatorStatusType.ACTUATOR_CLOSE) }
                    }
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            ViewState.GetWindowActuatorDashboardList(
                                dataList = groupRes,
                                isWindowControlAvailable = isWindowControlAvailable
                            )
                        )
                    }
                }.onFailure { exception ->
                    mutableViewState.update {
                        ViewModelResult.Failure.forEvent(
                            error = exception.message,
                            tag = when (exception.code) {
                                // Only EXCEPTION_NO_CONNECTION is shown as a connection error.
                                // Every other failure is reported as the window control having
                                // issues.
                                EXCEPTION_NO_CONNECTION -> ERR_TAG_WIN_CONTROL_NO_CONNECTION
                                else -> ERR_TAG_WIN_CONTROL_ENCOUNTERS_ISSUES
                            },
                            originalException = when (exception.code) {
                                EXCEPTION_NO_CONNECTION -> WADashboardException.WindowControlNoConnectionException
                                else -> WADashboardException.WindowControlEncountersIssuesException()
                            }
                        )
                    }
                }
            }
            checkSystemPermission(
                shouldCheckAccessChange = true,
                block = {
                    loadDashboardData()
                }
            )
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }
}
