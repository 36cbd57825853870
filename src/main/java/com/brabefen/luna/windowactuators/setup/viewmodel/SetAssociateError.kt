/*
 * Overwrites the view model's state with a failure event carrying the associate error; the update
 * lambda ignores the previous state.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import kotlinx.coroutines.flow.update

/**
 * Typed as () -> Unit so it can be handed around as a plain callback.
 */
internal class SetAssociateError(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) : () -> Unit {
    override fun invoke() = viewModel.viewStateFlow.update {
        ViewModelResult.Failure.forEvent(
            "",
            RegisterDeviceError.AssociateError
        )
    }
}
