/*
 * Implements suspend () -> Unit so it can be passed as a suspending callback that writes into the
 * model's shared view-state flow.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

/**
 * Publishes a close-operation-panel event to the dashboard view state.
 */
internal class CloseOperationPanelAlternate(
    private val model: WindowActuatorDashboardViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The previous state is ignored and replaced outright.
        model.mutableViewState.update { ViewModelResult.Success.Factory.forEvent(WindowActuatorDashboardViewModel.ViewState.CloseOperationPanel) }
    }
}
