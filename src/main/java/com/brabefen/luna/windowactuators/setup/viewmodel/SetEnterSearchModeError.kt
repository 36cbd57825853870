/*
 * Overwrites the view model's state with a failure event carrying the enter-search-mode error,
 * discarding the previous state.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import kotlinx.coroutines.flow.update

/**
 * Typed as () -> Unit so it can be passed wherever such a callback is expected.
 */
internal class SetEnterSearchModeError(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) : () -> Unit {
    override fun invoke() = viewModel.viewStateFlow.update {
        ViewModelResult.Failure.forEvent(
            "",
            RegisterDeviceError.EnterSearchModeError
        )
    }
}
