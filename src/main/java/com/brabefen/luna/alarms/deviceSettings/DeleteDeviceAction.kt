package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Deletes the device through the repository and reports the outcome three ways: eventResult,
 * deviceDeleted and deleteCompleted.
 */
internal suspend fun deleteDeviceAction(
    device: AlarmDevice,
    viewModel: AlarmDeviceSettingsViewModel,
) {
    AlarmDeviceSettingsViewModel.logger.info("Deleting an alarm device: ${device}")

    // Processing is set before the suspending repository call, so observers see the pending state
    // while it runs.
    viewModel.eventResult.value = ViewModelResult.Processing.forEvent()
    viewModel.alarmRepository.deleteAlarmDevice(device = device).let {
        // This try covers only the handling of the returned result; the deleteAlarmDevice call
        // itself sits outside it.
        try {
            when (it) {
                is AuResult.Success -> {
                    AlarmDeviceSettingsViewModel.logger.info("Alarm device deleted: ${device}")
                    viewModel.eventResult.value = ViewModelResult.Success.forEvent(value = it.value)
                    // On success, eventResult already holds Success before either flow emits true.
                    viewModel.deviceDeleted.emit(true)
                    viewModel.deleteCompleted.emit(true)
                }

                is AuResult.Failure -> {
                    val error = ViewModelException.build(
                        operation = OperationType.EVENT, t = it.error,
                        errorCodeMapper = DefaultSupplementalErrorCodeMapper
                    )

                    val failure = ViewModelResult.Failure.forEvent(error.localizedMessage)
                    AlarmDeviceSettingsViewModel.logger.error("Error deleting alarm device: ${error.localizedMessage}")
                    // On failure, both flows emit false before eventResult receives the failure.
                    viewModel.deviceDeleted.emit(false)
                    viewModel.deleteCompleted.emit(false)
                    viewModel.eventResult.value = failure
                }
            }
        } catch (e: Exception) {
            val error = ViewModelException.build(
                operation = OperationType.EVENT, t = e,
                errorCodeMapper = DefaultSupplementalErrorCodeMapper
            )

            val failure = ViewModelResult.Failure.forEvent(error.localizedMessage)
            AlarmDeviceSettingsViewModel.logger.error("Error deleting alarm device: ${error.localizedMessage}")
            viewModel.deviceDeleted.emit(false)
            viewModel.deleteCompleted.emit(false)
            viewModel.eventResult.value = failure
        }
    }
}
