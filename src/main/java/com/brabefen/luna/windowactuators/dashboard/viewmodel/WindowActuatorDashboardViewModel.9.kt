package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.pelnetro.design.composables.card.WindowControlState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    app: Application,
    private val systemRepository: WindowActuatorSystemRepository,
    private val groupRepository: WindowActuatorGroupRepository,
    private val hubRepository: WindowActuatorHubRepository,
    private val settingsRepository: WindowActuatorSettingsRepository,
    private val dispatcher: CoroutineDispatcher,
    private val deviceOnlineHelper: DeviceOnlineHelper
) : AndroidViewModel(app) {

    /**
     * Chosen in publishDashboardState when the hub is online but no window actuator is connected.
     */
    enum class EmptyScreenType {
        ONLY_SUPPORT_WINDOW_ACTUATOR,
        NO_DEVICE_CONNECTED,
        ONLY_LOCK_CONNECTED
    }

    private val _viewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Success.forEvent(ViewState.Initialization))
    /**
     * These ids start empty and are sent to the repositories as they are.
     */
    private var systemId: String = ""
    private var actuatorId: String = ""
    private var groupId: String = ""
    private var hubId: String = ""
    private var operations: List<WindowActuatorStatusType>? = null
    /**
     * Read as the fallback when a group or settings fetch fails. It is ignored while null.
     */
    private var previousControlState: WindowControlState? = null
    private lateinit var controlState: WindowControlState
    private val durationMillis: Long = 0

    /**
     * A null status, or any status not listed here, gets the same label as UNKNOWN.
     */
    private fun getStatusLabel(status: WindowActuatorStatusType?): String {
        return when (status) {
            WindowActuatorStatusType.FULL -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_full)
            WindowActuatorStatusType.CLOSED -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_closed)
            WindowActuatorStatusType.HALF -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_half)
            WindowActuatorStatusType.VENT -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_vent)
            WindowActuatorStatusType.MIXED -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_mixed)
            WindowActuatorStatusType.OBSTRUCTED -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_obstructed)
            WindowActuatorStatusType.UNKNOWN -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_unknow)
            else -> getApplication<Application>().resources.getString(R.string.wa_dashboard_actuator_status_unknow)
        }
    }

    /**
     * A null deviceType selects the group operation, and WINDOW_ACTUATOR_WA selects the
     * single-actuator one. Any other device type yields null. MIXED, OBSTRUCTED, UNKNOWN and null
     * statuses yield null for every device type.
     */
    private fun resolveOperation(
        status: WindowActuatorStatusType?,
        deviceType: AAEDeviceType?
    ): WAOperation? {
        return when (status) {
            WindowActuatorStatusType.FULL -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_OPEN
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_OPEN
                    else -> null
                }
            }

            WindowActuatorStatusType.CLOSED -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_CLOSE
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_CLOSE
                    else -> null
                }
            }

            WindowActuatorStatusType.HALF -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_HALF
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_HALF
                    else -> null
                }
            }

            WindowActuatorStatusType.VENT -> {
                when {
                    deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA -> WAOperation.WA_OPERATE_VENT
                    deviceType == null -> WAOperation.WA_OPERATE_GROUP_VENT
                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Returns the view state to Initialization, the same value the flow starts with.
     */
    fun reset() {
        _viewState.update { ViewModelResult.Success.forEvent(ViewState.Initialization) }
    }

    /**
     * Branch order matters: an offline hub hides both the empty screen and the list, even when
     * devices or OTA flags are present.
     */
    private fun publishDashboardState(data: WindowActuatorDashBoardListData, isOmni: Boolean) {
        when {
            // hub offline
            !data.hubIsOnline() -> {
                _viewState.update {
                    ViewModelResult.Success.forEvent(ViewState.DashBoardOffline(isOmni))
                }
            }
            // hub is online, but no window actuator is connected
            data.isWADeviceEmpty() -> {
                // A non-omni hub always gets ONLY_SUPPORT_WINDOW_ACTUATOR, even when a lock is
                // connected; the lock check applies only to omni hubs.
                val type = when {
                    !isOmni -> {
                        EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR
                    }

                    data.hasLock() -> {
                        EmptyScreenType.ONLY_LOCK_CONNECTED
                    }

                    else -> {
                        EmptyScreenType.NO_DEVICE_CONNECTED
                    }
                }

                // If the system is not in the local database, the owner flag falls back to false.
                _viewState.update {
                    ViewModelResult.Success.forEvent(
                        ViewState.DashBoardEmpty(
                            systemRepository.getSystemFromDb(systemId)
                                ?.hasOwner(User.currentUser()) ?: false,
                            data.hasOtaUpdate,
                            type
                        )
                    )
                }
            }

            else -> {
                // A name is passed only when exactly one device is offline; with zero or several
                // it is an empty string, and the flag below shows which case holds.
                val singleOfflineDeviceName =
                    if (data.offlineDevicesAmount() == 1) data.offlineDeviceName else ""
                val singleObstructedDeviceName =
                    if (data.obstructedDevicesAmount() == 1) data.obstructedDeviceName else ""

                _viewState.update {
                    ViewModelResult.Success.forEvent(
                        ViewState.DashBoardListAndOfflineAndObstructedData(
                            systemRepository.getSystemFromDb(systemId)
                                ?.hasOwner(User.currentUser()) ?: false,
                            data,
                            if (data.offlineDevicesAmount() == 1) false else (if (data.offlineDevicesAmount() > 1) true else null),
                            if (data.obstructedDevicesAmount() == 1) false else (if (data.obstructedDevicesAmount() > 1) true else null),
                            singleOfflineDeviceName,
                            singleObstructedDeviceName,
                            data.hasOtaUpdate,
                            data.hasOtaSuccess,
                            data.hasOtaFailure,
                            data.failedList
                        )
                    )
                }
            }
        }
    }

    /**
     * The hub must be reachable before the group is queried. A failed hub check is shown the same
     * way as an offline hub, and the group is not fetched.
     */
    private suspend fun applyStateUpdate(updateState: () -> Unit) {
        when (val result = refreshHub()) {
            is AuResult.Success -> {
                val isOnline = result.value
                if (!isOnline) {
                    showNoConnection(updateState)
                    return
                }
            }

            is AuResult.Failure -> {
                LOG.error("check hub status error:${result.error}")
                showNoConnection(updateState)
                return
            }
        }

        val result = groupRepository.getWindowActuatorSystemGroupById(
            systemId,
            groupId
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    val group = result.value

                    if (!group.isOnline()) {
                        showNoConnection(updateState)
                        return
                    }

                    // operations and controlState are set before updateState so the callback reads
                    // the fresh group values.
                    operations = group.operations
                    controlState = groupControlState(group)
                    updateState()
                }

                is AuResult.Failure -> {
                    val error = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    LOG.error("obtainCurrentGroupStatusAndUpdate error: ${error.error}")
                    // fall back to the last known control state
                    if (null != previousControlState) {
                        controlState = previousControlState!!
                    }
                    updateState()
                }
            }
        } catch (e: Exception) {
            val error = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOG.error("obtainCurrentGroupStatusAndUpdate error: ${error.error}")
            if (null != previousControlState) {
                controlState = previousControlState!!
            }
            updateState()
        }
    }

    /**
     * Same flow as applyStateUpdate, but for a single actuator's settings instead of a group.
     */
    private suspend fun refreshActuatorStatus(updateState: () -> Unit) {
        when (val result = refreshHub()) {
            is AuResult.Success -> {
                val isOnline = result.value
                if (!isOnline) {
                    showNoConnection(updateState)
                    return
                }
            }

            is AuResult.Failure -> {
                LOG.error("check hub status error:${result.error}")
                showNoConnection(updateState)
                return
            }
        }

        val result = settingsRepository.getWindowActuatorActuatorSettings(
            systemId,
            actuatorId
        )
        try {
            when (result) {
                is AuResult.Success -> {
                    val settings = result.value

                    // An offline actuator is shown as no connection even when the hub is online.
                    if (!settings.isOnline()) {
                        showNoConnection(updateState)
                        return
                    }
                    // Set before updateState so the callback sees this actuator's operations and
                    // control state.
                    operations = settings.operations
                    controlState = actuatorControlState(settings)
                    updateState()
                }

                is AuResult.Failure -> {
                    val error = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    LOG.error("obtainCurrentStatusAndUpdate error: ${error.error}")
                    // fall back to the last known control state
                    if (null != previousControlState) {
                        controlState = previousControlState!!
                    }
                    updateState()
                }
            }
        } catch (e: Exception) {
            val error = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            LOG.error("obtainCurrentStatusAndUpdate error: ${error.error}")
            if (null != previousControlState) {
                controlState = previousControlState!!
            }
            updateState()
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }
}
