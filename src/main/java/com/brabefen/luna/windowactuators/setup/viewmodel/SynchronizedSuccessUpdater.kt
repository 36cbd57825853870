/*
 * Callback run once the device database is synchronized: it first logs a setup metric for the view
 * model's serial number, then replaces the view state with a success event carrying
 * SynchronizedDeviceDatabase.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.flow.update

class SynchronizedSuccessUpdater(private val viewModel: WindowActuatorSetupSingleDeviceViewModel) : () -> Unit {
    override fun invoke() {
        SetupDeviceFlowAnalytic.logSetupMetric(viewModel.serialNumber)
        viewModel._viewState.update {
            ViewModelResult.Success.forEvent(
                value = WindowActuatorSetupSingleDeviceViewModel.ViewState.SynchronizedDeviceDatabase
            )
        }
    }
}
