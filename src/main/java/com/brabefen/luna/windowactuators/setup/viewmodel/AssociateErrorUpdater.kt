/*
 * Callback that sets the setup view model's view state to a failure event whose cause is
 * RegisterDeviceError.AssociateError, replacing whatever state was there before.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError

import kotlinx.coroutines.flow.update

class AssociateErrorUpdater(private val viewModel: WindowActuatorSetupSingleDeviceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel._viewState.update {
            ViewModelResult.Failure.forEvent(
                errorMessage = "",
                cause = RegisterDeviceError.AssociateError
            )
        }
    }
}
