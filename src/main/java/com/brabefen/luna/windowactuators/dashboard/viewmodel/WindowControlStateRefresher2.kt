package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

/**
 * Publishes the current window control state to the dashboard view state.
 */
internal class WindowControlStateRefresher2(
    private val model: WindowActuatorDashboardViewModel
) : () -> Unit {
    override fun invoke() {
        // Reading controlState inside the lambda means every update attempt publishes the latest
        // control state.
        model.mutableViewState.update { ViewModelResult.Success.Factory.forEvent(WindowActuatorDashboardViewModel.ViewState.WindowControlStateData(model.controlState)) }
    }
}
