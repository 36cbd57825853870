package com.brabefen.luna.cameras.settings.viewmodel

import com.brabefen.luna.cameras.settings.dto.EagleSettingsDto
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Sets the state of the settings to inprogress
 * Does the settingsOperation (ie toggling a particular setting)
 * Updates the state of settings to completed
 */
suspend fun CameraSettingsViewModel.toggleSetting(customSettingFlow: MutableStateFlow<CameraSettingsViewModel.ViewState.CustomSettingFlowViewState>? = null, settingsOperation: suspend (camera: Doorbell, dto: EagleSettingsDto) -> Boolean) {
    // Without a custom flow, progress and result go to changeSettingState.
    if(customSettingFlow == null) {
        return doOperation(changeSettingState) {
            // A view state that is not Success throws here; doOperation catches it and records
            // savedSuccessfully = false.
            val cvs: CameraSettingsViewModel.CameraViewState =
                (this.cameraViewState.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value
                    ?: throw IllegalArgumentException("current view state cannot be null")
            return@doOperation settingsOperation(
                cvs.camera,
                cvs.settings.asDto(cvs.camera.cameraType)
            )
        }
    } else {
        return doOperation(customSettingFlow) {
            val cvs: CameraSettingsViewModel.CameraViewState =
                (this.cameraViewState.value as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value
                    ?: throw IllegalArgumentException("current view state cannot be null")
            return@doOperation settingsOperation(
                cvs.camera,
                cvs.settings.asDto(cvs.camera.cameraType)
            )
        }
    }
}

/**
 * Sets the state of the settings to inprogress
 * Does the operation
 * Updates the state of settings to completed
 */
suspend fun <T : CameraSettingsViewModel.ViewState> CameraSettingsViewModel.doOperation(stateFlow: MutableStateFlow<T>, operation: suspend () -> Boolean){
    // Taken before in-progress is set, so the minimum duration counts from the start of the whole
    // call.
    val startTime = System.currentTimeMillis()
    try {
        // Update the state using thread-safe compareAndSet
        do {
            // Retries if another writer changed the flow between read and write, so a concurrent
            // change to other fields is not overwritten.
            val currentValue = stateFlow.value
            val updatedValue = currentValue.copyViewState(isInProgress = true) as T
        } while (!stateFlow.compareAndSet(currentValue, updatedValue))

        val result = operation()

        // Update the state using thread-safe compareAndSet
        do {
            val currentValue = stateFlow.value
            val updatedValue = currentValue.copyViewState(isSavedSuccessfully = result) as T
        } while (!stateFlow.compareAndSet(currentValue, updatedValue))
    } catch (e: Exception) {
        CameraSettingsViewModel.LOG.error("doOperation failed", e)

        // Update the state using thread-safe compareAndSet
        do {
            val currentValue = stateFlow.value
            val updatedValue = currentValue.copyViewState(isSavedSuccessfully = false) as T
        } while (!stateFlow.compareAndSet(currentValue, updatedValue))
    } finally {
        val minLoadingDuration = 500 // 0.5 seconds in milliseconds
        val operationDuration = System.currentTimeMillis() - startTime
        if (operationDuration < minLoadingDuration) {
            // Keeps the in-progress state visible for at least 500 ms; an operation taking 120 ms
            // waits another 380 ms.
            delay(minLoadingDuration - operationDuration) // wait for remaining time to reach loading display
        }
        // Update the state using thread-safe compareAndSet
        do {
            // Cleared only after savedSuccessfully is set, so observers see the result before
            // in-progress turns off.
            val currentValue = stateFlow.value
            val updatedValue = currentValue.copyViewState(isInProgress = false) as T
        } while (!stateFlow.compareAndSet(currentValue, updatedValue))
    }
}
