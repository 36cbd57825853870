/*
 * Overwrites the view model's state with a failure event carrying the device check error, whatever
 * the state was before.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.RegisterDeviceError
import kotlinx.coroutines.flow.update

/**
 * Typed as () -> Unit so callers can invoke it like any plain callback.
 */
internal class SetDeviceCheckError(private val viewModel: WindowActuatorSetupMultiDeviceViewModel) : () -> Unit {
    override fun invoke() = viewModel.viewStateFlow.update {
        ViewModelResult.Failure.forEvent(
            "",
            RegisterDeviceError.DeviceCheckError
        )
    }
}
