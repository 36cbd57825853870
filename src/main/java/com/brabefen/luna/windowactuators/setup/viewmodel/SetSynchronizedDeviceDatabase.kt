/*
 * Finishes a full registration: clears the view model's registering flag, logs the collected setup
 * metrics, then publishes the synchronized-device-database success event.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

internal class SetSynchronizedDeviceDatabase(
    private val viewModel: WindowActuatorSetupMultiDeviceViewModel,
    private val metrics: List<String>
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the event goes out.
        viewModel.isRegisteringDevice = false
        // The list is logged in its toString form, for example [a, b].
        SetupDeviceFlowAnalytic.logSetupMetric(metrics.toString())
        viewModel.viewStateFlow.update {
            ViewModelResult.Success.forEvent(
                WindowActuatorSetupMultiDeviceViewModel.ViewState.SynchronizedDeviceDatabase
            )
        }
    }
}
