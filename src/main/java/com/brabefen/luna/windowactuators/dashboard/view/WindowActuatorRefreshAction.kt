/*
 * A function object used as a refresh callback: each call asks
 * WindowActuatorFragment.getModalVisible about the modal flag and then requests reloads from the
 * view model.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.runtime.MutableState

import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel

// Reloads the actuator detail while it is shown, then the dashboard list
class WindowActuatorRefreshAction(
    private val viewModel: WindowActuatorDashboardViewModel,
    private val fragment: WindowActuatorFragment,
    private val modalVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val actuatorDetailCurrentlyVisible = WindowActuatorFragment.getModalVisible(modalVisible)
        if (actuatorDetailCurrentlyVisible) {
            viewModel.getActuatorDetail()
        }
        // The list reload runs on every call, whether or not the detail reload ran, and is keyed
        // by the fragment's systemId.
        viewModel.getWindowActuatorDashboardList(fragment.systemId)
    }
}
