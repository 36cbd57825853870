/*
 * When invoked, it replaces the view model's mutableViewState with a success event that wraps the
 * view model's current controlState, so observers receive that state again.
 */
package com.brabefen.luna.windowactuators.dashboard.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

class WindowControlStateRefresher(private val viewModel: WindowActuatorDashboardViewModel): () -> Unit {
    override fun invoke() {
        // The previous state is ignored, and controlState is read at call time, not when the
        // refresher was built.
        viewModel.mutableViewState.update {
            ViewModelResult.Success.forEvent(
                WindowActuatorDashboardViewModel.ViewState.WindowControlStateData(
                    viewModel.controlState
                )
            )
        }
    }
}
