package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.dashboard.WADashboardException
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuatorSettings
import com.brabefen.luna.windowactuators.repository.WindowActuatorOtaRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.pelnetro.design.composables.card.WindowControlItem
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.Icons
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

// Members used here that are declared elsewhere in this class:
//   suspend fun runDeviceOperation(flag: Boolean (has a default), onSuccess: suspend () -> Unit, onFailure: suspend () -> Unit, dispatch: suspend (Any?) -> Unit)
//   fun clearOtaEventListener()
//   fun indexOfOrDefault(operations: List<WindowActuatorStatusType>?, status: WindowActuatorStatusType?, defaultIndex: Int): Int
//   fun getStatusIcon(currentState: WindowActuatorStatusType?): Icons
//   fun getStatusIconLarge(currentState: WindowActuatorStatusType?): Icons
//   fun getSpecialPosition(actuatorStatus: WindowActuatorStatusType?): WaSpecialPosition
//   fun getStatusLabel(type: WindowActuatorStatusType?): String
//   fun resolveOperation(type: WindowActuatorStatusType?, aaeDeviceType: AAEDeviceType?): WAOperation?
//   fun updateWindowControl(originalState: WindowActuatorStatusType?, targetState: WindowActuatorStatusType?): WindowControlState
//   sealed class ViewState
//   class WindowControlStateData(state: WindowControlState) : ViewState
@HiltViewModel
class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
    val dispatcher: CoroutineDispatcher,
    val remoteRepository: WindowActuatorRemoteRepository,
    val otaRepository: WindowActuatorOtaRepository,
    val lockRepository: LockRepository,
    val dateFormat: BrabeFenDateFormat,
    val deviceOnlineHelper: DeviceOnlineHelper
) : AndroidViewModel(application) {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorDashboardViewModel::class.java)
    }

    /**
     * This holds the state shown before the last operation started. It is written only in
     * operateWindowControl.
     */
    var previousControlState: WindowControlState? = null
    var hasLoaded: Boolean = false
    val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>>
    val viewState: StateFlow<ViewModelResult<ViewState>>
    var deviceId: String
    var groupId: String
    var deviceName: String
    var deviceType: AAEDeviceType? = null
    var operations: List<WindowActuatorStatusType>? = null
    var controlState: WindowControlState
    /**
     * Both values are Duration objects, not raw millisecond numbers.
     */
    val timeoutMillis: Duration
    val durationMillis: Duration

    /**
     * Negative indexes can never match a real position in an operations list, so they mark
     * "nothing selected" (-1) and "mixed" (-2) in selectedItem.
     */
    enum class WaSpecialPosition(val index: Int) {
        WINDOW_CONTROL_STATE_DEFAULT_POSITION(-1),
        WINDOW_CONTROL_STATE_MIXED_POSITION(-2)
    }

    /**
     * Builds the card for a whole group. Offline, null-status and unlisted statuses all produce
     * the same no-connection card.
     */
    fun groupControlState(windowActuatorGroup: WindowActuatorGroup): WindowControlState {
        if (windowActuatorGroup.isOnline()) {
            // A group that is online but has a null status falls back to the same no-connection
            // card as an offline group.
            return when (windowActuatorGroup.getActuatorStatus()
                ?: return WindowControlState.NoConnection(
                    Icons.WIFI_SLASH,
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
                )
            ) {
                WindowActuatorStatusType.OPENING,
                WindowActuatorStatusType.CLOSING,
                WindowActuatorStatusType.STOPPED,
                WindowActuatorStatusType.CLOSED,
                WindowActuatorStatusType.MIXED -> {
                    // The MIXED content string takes only the group name. The other states also
                    // pass a status label.
                    WindowControlState.Default(
                        windowIcon = getStatusIconLarge(windowActuatorGroup.getActuatorStatus()),
                        content = if (windowActuatorGroup.getActuatorStatus() == WindowActuatorStatusType.MIXED) getApplication<Application>().resources.getString(
                            R.string.wa_dashboard_window_control_mixed_content,
                            windowActuatorGroup.getGroupName()
                        )
                        else getApplication<Application>().resources.getString(
                            R.string.wa_dashboard_window_control_content,
                            windowActuatorGroup.getGroupName(),
                            getStatusLabel(windowActuatorGroup.getActuatorStatus())
                        ),
                        items = windowActuatorGroup.getOperations()?.map { status ->
                            WindowControlItem(
                                name = getStatusLabel(status),
                                icon = getStatusIcon(status)
                            )
                        }.orEmpty(),
                        selectedItem = indexOfOrDefault(
                            operations = windowActuatorGroup.getOperations(),
                            status = windowActuatorGroup.getActuatorStatus(),
                            defaultIndex = getSpecialPosition(windowActuatorGroup.getActuatorStatus()).index
                        )
                    )
                }

                // An obstruction uses durationMillis and the unknown state uses timeoutMillis.
                // Both select the default slot (-1), so no item is highlighted.
                WindowActuatorStatusType.OBSTRUCTION -> {
                    WindowControlState.Information(
                        windowIcon = getStatusIcon(windowActuatorGroup.getActuatorStatus()),
                        title = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction),
                        content = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction_content),
                        selectedItem = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                        items = windowActuatorGroup.getOperations()?.map { status ->
                            WindowControlItem(
                                name = getStatusLabel(status),
                                icon = getStatusIcon(status)
                            )
                        }.orEmpty(),
                        durationMillis = durationMillis
                    )
                }

                // The unknown state uses timeoutMillis, unlike an obstruction.
                WindowActuatorStatusType.UNKNOWN_STATE -> WindowControlState.Information(
                    windowIcon = getStatusIcon(windowActuatorGroup.getActuatorStatus()),
                    title = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state),
                    content = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state_content),
                    selectedItem = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                    items = windowActuatorGroup.getOperations()?.map { status ->
                        WindowControlItem(
                            name = getStatusLabel(status),
                            icon = getStatusIcon(status)
                        )
                    }.orEmpty(),
                    durationMillis = timeoutMillis
                )

                else -> WindowControlState.NoConnection(
                    Icons.WIFI_SLASH,
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                    getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
                )
            }
        } else {
            return WindowControlState.NoConnection(
                Icons.WIFI_SLASH,
                getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
            )
        }
    }

    /**
     * The OTA listener is cleared before the base class finishes clearing, while this view model
     * is still intact.
     */
    override fun onCleared() {
        clearOtaEventListener()
        super.onCleared()
    }

    fun operateWindowControl(originalIndex: Int, targetIndex: Int) {
        // A true flag is only logged here. The rest of the method runs either way.
        if (hasLoaded) {
            LOG.debug("The previous operation is still in progress. isOperatingOnDevice is true")
        }

        // An out-of-range targetIndex or a null operations list gives a null status here. When no
        // operation resolves, the method returns early with a failure event, and
        // previousControlState and hasLoaded stay unchanged.
        val operationToPerform = resolveOperation(operations?.getOrNull(targetIndex), deviceType)
        if (operationToPerform == null) {
            LOG.error("operate window control WAOperation is null")
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(
                    "",
                    WADashboardException.OperateWindowControlException
                )
            }
            return
        }

        // This snapshot is taken before the view state is replaced below, so previousControlState
        // keeps what was on screen before this operation. It stays null until the first call that
        // gets past the null-operation check.
        previousControlState = WindowControlState.copy(controlState)
        mutableViewState.update {
            ViewModelResult.Processing.forEvent("operate_window_control")
        }

        // The mixed slot (-2) has no entry in the operations list, so it is mapped to MIXED
        // explicitly. Any other negative or out-of-range index, such as the default slot -1, gives
        // a null original operation through getOrNull.
        val originalOperation =
            if (originalIndex == WaSpecialPosition.WINDOW_CONTROL_STATE_MIXED_POSITION.index) {
                WindowActuatorStatusType.MIXED
            } else operations?.getOrNull(originalIndex)

        val targetOperation = operations?.getOrNull(targetIndex)

        mutableViewState.update {
            ViewModelResult.Success.forEvent(
                ViewState.WindowControlStateData(updateWindowControl(originalOperation, targetOperation))
            )
        }
        // The flag is set before the coroutine is launched, so it is already true while the device
        // operation is still running.
        hasLoaded = true
        // This runs on the injected dispatcher inside viewModelScope, so it is cancelled when the
        // view model is cleared. The success and failure handlers receive this view model and act
        // on its state.
        viewModelScope.launch(dispatcher) {
            runDeviceOperation(
                onSuccess = CloseOperationPanelCollector(this@WindowActuatorDashboardViewModel),
                onFailure = CloseOperationPanelAlternate(this@WindowActuatorDashboardViewModel),
                dispatch = WindowControlOperationHandler(
                    viewModel = this@WindowActuatorDashboardViewModel,
                    operation = operationToPerform,
                    index = targetIndex,
                    targetOperation = targetOperation
                )
            )
        }
    }

    /**
     * Online status is checked first, so the current state is never read for an offline actuator.
     */
    fun actuatorControlState(actuatorSettings: WindowActuatorActuatorSettings): WindowControlState {
        if (!actuatorSettings.isOnline()) {
            return WindowControlState.NoConnection(
                Icons.WIFI_SLASH,
                getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
            )
        }

        // This path has no MIXED branch, so a single actuator reporting MIXED shows the
        // no-connection card through the else branch.
        return when (actuatorSettings.getCurrentState()) {
            WindowActuatorStatusType.OPENING,
            WindowActuatorStatusType.CLOSING,
            WindowActuatorStatusType.STOPPED,
            WindowActuatorStatusType.CLOSED -> WindowControlState.Default(
                windowIcon = getStatusIconLarge(actuatorSettings.getCurrentState()),
                content = getApplication<Application>().resources.getString(
                    R.string.wa_dashboard_window_control_content,
                    actuatorSettings.getActuatorName(),
                    getStatusLabel(actuatorSettings.getCurrentState())
                ),
                items = actuatorSettings.getOperations()?.map { status ->
                    WindowControlItem(
                        name = getStatusLabel(status),
                        icon = getStatusIcon(status)
                    )
                }.orEmpty(),
                selectedItem = indexOfOrDefault(
                    operations = actuatorSettings.getOperations(),
                    status = actuatorSettings.getCurrentState(),
                    defaultIndex = getSpecialPosition(actuatorSettings.getCurrentState()).index
                )
            )

            // Same card and timing as the group's unknown state. Only the source of the operations
            // list differs.
            WindowActuatorStatusType.UNKNOWN_STATE -> WindowControlState.Information(
                windowIcon = getStatusIcon(actuatorSettings.getCurrentState()),
                title = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state),
                content = getApplication<Application>().resources.getString(R.string.wa_dashboard_unknown_state_content),
                selectedItem = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                items = actuatorSettings.getOperations()?.map { status ->
                    WindowControlItem(
                        name = getStatusLabel(status),
                        icon = getStatusIcon(status)
                    )
                }.orEmpty(),
                durationMillis = timeoutMillis
            )

            WindowActuatorStatusType.OBSTRUCTION -> {
                WindowControlState.Information(
                    windowIcon = getStatusIcon(actuatorSettings.getCurrentState()),
                    title = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction),
                    content = getApplication<Application>().resources.getString(R.string.wa_dashboard_obstruction_content),
                    selectedItem = WaSpecialPosition.WINDOW_CONTROL_STATE_DEFAULT_POSITION.index,
                    items = actuatorSettings.getOperations()?.map { status ->
                        WindowControlItem(
                            name = getStatusLabel(status),
                            icon = getStatusIcon(status)
                        )
                    }.orEmpty(),
                    durationMillis = durationMillis
                )
            }

            else -> WindowControlState.NoConnection(
                Icons.WIFI_SLASH,
                getApplication<Application>().resources.getString(R.string.wa_dashboard_no_connection),
                getApplication<Application>().resources.getString(R.string.wa_dashboard_dialog_content)
            )
        }
    }
}
