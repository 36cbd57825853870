/*
 * A suspending callback that, when given a WindowActuatorSystem, puts an event into the dashboard
 * view model's state that opens the operation panel for the captured device type, index and list
 * data.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import kotlinx.coroutines.flow.update

internal class WindowActuatorOpenPanelLambda(
    private val model: WindowActuatorDashboardViewModel,
    private val type: AAEDeviceType?,
    private val index: Int,
    private val data: WindowActuatorDashBoardListData
) : SuspendingLambda1<WindowActuatorSystem, Unit> {
    override suspend fun invoke(system: WindowActuatorSystem): Unit {
        // The system argument is not used, and the update replaces the whole view state with an
        // OpenOperationPanel event, whatever the previous state was.
        model.mutableViewState.update {
            ViewModelResult.Success.forEvent(
                WindowActuatorDashboardViewModel.ViewState.OpenOperationPanel(
                    type,
                    index,
                    data
                )
            )
        }
    }

}
