/*
 * Overwrites the view model's state with a failure event carrying the general network failure
 * error rather than a registration error.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.GeneralError
import kotlinx.coroutines.flow.update

/**
 * Typed as () -> Unit, so it fits the same callback slots as the other setters.
 */
internal class SetNetworkFailureError(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) : () -> Unit {
    override fun invoke() = viewModel.viewStateFlow.update {
        ViewModelResult.Failure.forEvent(
            "",
            GeneralError.NetworkFailureError
        )
    }
}
