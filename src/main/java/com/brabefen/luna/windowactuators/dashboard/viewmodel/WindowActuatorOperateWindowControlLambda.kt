/*
 * A suspending callback that sends a WAOperation for the dashboard's selected target through the
 * system repository. It then folds the event result to mirror the change in local state or to
 * close the operation panel. The target and the way local state is updated both depend on the view
 * model's deviceType. The captured index and status type are only used after a successful call.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WAOperation
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import kotlinx.coroutines.flow.update

internal class WindowActuatorOperateWindowControlLambda(
    private val viewModel: WindowActuatorDashboardViewModel,
    private val operation: WAOperation,
    private val index: Int,
    private val type: WindowActuatorStatusType

) : SuspendingLambda1<WindowActuatorSystem, Unit> {
    override suspend fun invoke(system: WindowActuatorSystem): Unit {
        // A null deviceType means a group is shown, so the group id is sent. A WINDOW_ACTUATOR_WA
        // type sends the single actuator id. Any other type sends an empty list, and the request
        // still goes out.
        val actuatorIdList: List<String> = when (viewModel.deviceType) {
            null -> {
                listOf(viewModel.groupId)
            }
            AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                listOf(viewModel.actuatorId)
            }
            else -> {
                emptyList()
            }
        }

        // The system argument is not used. The request is addressed by the view model's systemId,
        // and null is passed as the last argument.
        val operateWADevicesFlow =
            viewModel.systemRepository.operateWADevices(
                viewModel.systemId,
                operation,
                actuatorIdList,
                null
            )
        operateWADevicesFlow.toViewModelResult(OperationType.EVENT).run {
            fold(
                transform = {
                    when (viewModel.deviceType) {
                        null -> {
                            viewModel.applyWindowState(index, type)
                        }
                        AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                            viewModel.applyWindowControl(index, type)
                        }
                        else -> {
                            WindowActuatorDashboardViewModel.LOG.warn("type is wrong - operateWindowControl")
                            // An unexpected device type only logs a warning and clears hasLoaded,
                            // and no view state event is sent.
                            viewModel.hasLoaded = false
                        }
                    }
                },
                transformFailure = {
                    WindowActuatorDashboardViewModel.LOG.error("operate window control response error: ${it.error}")
                    viewModel.hasLoaded = false
                    viewModel.mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            WindowActuatorDashboardViewModel.ViewState.CloseOperationPanel
                        )
                    }
                }
            )
        }
    }
}
