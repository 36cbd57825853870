/*
 * Wraps the view model's goSettings call as a () -> Unit, so invoking the object runs it.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel

class GoSettingsAction(private val viewModel: WindowActuatorDashboardViewModel) : () -> Unit {
    override fun invoke() = viewModel.goSettings()
}
