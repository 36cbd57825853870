/*
 * Ends a registration that only partly synchronized by clearing the registering flag and
 * publishing the partial-database success event, without logging metrics.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

internal class SetSynchronizedPartialDeviceDatabase(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) : () -> Unit {
    override fun invoke() {
        // Reset first, just as in the full-sync setter.
        viewModel.isRegisteringDevice = false
        viewModel.viewStateFlow.update {
            ViewModelResult.Success.forEvent(
                WindowActuatorSetupMultiDeviceViewModel.ViewState.SynchronizedPartialDeviceDatabase
            )
        }
    }
}
