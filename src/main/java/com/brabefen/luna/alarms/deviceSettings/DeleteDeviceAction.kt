/*
 * Removes an alarm device and publishes the result to the view model's delete state and its two
 * boolean event flows. The delete state is set to Processing first, then the repository's AuResult
 * decides the path. Success stores the returned value and emits true. Failure, or an exception
 * thrown while handling the result, is wrapped in a ViewModelException, logged and reported as
 * false plus a Failure state.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

/**
 * Deletes the device through the repository and reports the outcome three ways: the delete state,
 * the deleted-device events and the change-saved events.
 */
internal suspend fun deleteDeviceAction(
    device: AlarmDevice,
    viewModel: AlarmDeviceSettingsViewModel,
) {
    AlarmDeviceSettingsViewModel.logger.info("Deleting an alarm device: ${device}")

    // Set before the suspending repository call so observers see the in-progress state while the
    // delete runs.
    viewModel.deleteDeviceProcessing.value = ViewModelResult.Processing.forEvent()
    // The delete call sits outside the try, so only exceptions raised while handling its result
    // reach the catch below.
    viewModel.alarmRepository.deleteAlarmDevice(device = device).let {
        try {
            when (it) {
                is AuResult.Success -> {
                    AlarmDeviceSettingsViewModel.logger.info("Alarm device deleted: ${device}")
                    viewModel.deleteDeviceProcessing.value = ViewModelResult.Success.forEvent(value = it.value)
                    // On success, the delete state already holds Success before either flow emits true.
                    viewModel.deletedDeviceEvents.emit(true)
                    viewModel.changeSavedSuccessfullyEvents.emit(true)
                }

                is AuResult.Failure -> {
                    // The same underlying error feeds both the wrapper and its error code mapper,
                    // and the wrapper's localized message becomes the Failure text.
                    val error = ViewModelException(OperationType.EVENT, it.error, DefaultSupplementalErrorCodeMapper(it.error))

                    val failure = ViewModelResult.Failure.forEvent(error.localizedMessage)
                    AlarmDeviceSettingsViewModel.logger.error("Error deleting alarm device: ${error.localizedMessage}")
                    // On failure, both flows emit false before the delete state receives the failure.
                    viewModel.deletedDeviceEvents.emit(false)
                    viewModel.changeSavedSuccessfullyEvents.emit(false)
                    viewModel.deleteDeviceProcessing.value = failure
                }
            }
        } catch (e: Exception) {
            val error = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e))

            val failure = ViewModelResult.Failure.forEvent(error.localizedMessage)
            AlarmDeviceSettingsViewModel.logger.error("Error deleting alarm device: ${error.localizedMessage}")
            viewModel.deletedDeviceEvents.emit(false)
            viewModel.changeSavedSuccessfullyEvents.emit(false)
            viewModel.deleteDeviceProcessing.value = failure
        }
    }
}
