/*
 * When invoked, it overwrites the view model's mutableViewState with a success event that carries
 * the current controlState, which pushes the latest window control state to observers.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

class WindowControlStateUpdater(private val viewModel: WindowActuatorDashboardViewModel): () -> Unit {
    override fun invoke() {
        // The lambda ignores the old value, so any earlier state is replaced whatever it was.
        viewModel.mutableViewState.update {
            ViewModelResult.Success.forEvent(
                WindowActuatorDashboardViewModel.ViewState.WindowControlStateData(
                    viewModel.controlState
                )
            )
        }
    }
}
