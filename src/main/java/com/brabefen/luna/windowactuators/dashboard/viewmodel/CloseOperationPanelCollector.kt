/*
 * Acts as a suspending no-argument callback; invoking it writes the close-operation-panel event
 * into the mutable view-state flow held by the given model.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

/**
 * Publishes a close-operation-panel event to the dashboard view state.
 */
internal class CloseOperationPanelCollector(
    private val model: WindowActuatorDashboardViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any earlier state is overwritten, since the update lambda never reads its argument.
        model.mutableViewState.update { ViewModelResult.Success.Factory.forEvent(WindowActuatorDashboardViewModel.ViewState.CloseOperationPanel) }
    }
}
