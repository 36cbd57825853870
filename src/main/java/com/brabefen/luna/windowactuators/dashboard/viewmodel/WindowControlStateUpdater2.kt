package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

/**
 * Publishes the current window control state to the dashboard view state.
 */
internal class WindowControlStateUpdater2(
    private val model: WindowActuatorDashboardViewModel
): () -> Unit {
    override fun invoke() {
        // controlState is read inside the update lambda, so a retried update publishes the value
        // current then.
        model.mutableViewState.update { ViewModelResult.Success.Factory.forEvent(WindowActuatorDashboardViewModel.ViewState.WindowControlStateData(model.controlState)) }
    }
}
