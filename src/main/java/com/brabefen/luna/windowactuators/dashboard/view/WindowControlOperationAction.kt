/*
 * Handles the window-control modal's done callback by passing the system id and operation to the
 * view model. This happens only while the shown control state is Default or Information; any other
 * state is only logged at debug level.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.pelnetro.design.composables.card.WindowControlState
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WindowActuatorFragment")

internal class WindowControlOperationAction(
    private val viewModel: WindowActuatorDashboardViewModel,
    private val stateHolder: MutableState<WindowControlState>
) : Function2<Int, Int, Unit> {
    override fun invoke(systemId: Int, operation: Int) {
        // The state is read when the callback fires, so the check uses whatever the modal holds at
        // that moment.
        val currentState = stateHolder.value
        when(currentState){
            is WindowControlState.Default -> {
                viewModel.operateWindowControl(systemId, operation)
            }
            is WindowControlState.Information -> {
                viewModel.operateWindowControl(systemId, operation)
            }
            else -> logger.debug("WindowControlState type that does not need to be processed")
        }
    }
}
