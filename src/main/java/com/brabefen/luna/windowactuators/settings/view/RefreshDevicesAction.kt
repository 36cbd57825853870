/*
 * A callable that starts a device refresh. It sets loading to true and hides the error dialog
 * before asking the view model to fetch window actuator info.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel

class RefreshDevicesAction(
    private val model: WADeviceSettingsViewModel,
    private val loading: MutableState<Boolean>,
    private val errorDialogVisible: MutableState<Boolean>
    ) : () -> Unit {
    override fun invoke() {
        loading.value = true
        errorDialogVisible.value = false
        model.getWindowActuatorInfo()
    }
}
