/*
 * Adds or removes one device's id in a shared list of ids when its checkbox is clicked.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.AAEDevice
import com.pelnetro.design.composables.CheckboxState

class DeviceCheckChangeListener(
    private val device: AAEDevice,
    private val state: MutableState<List<String>>
) {
    fun onDeviceCheckChanged(checkboxState: CheckboxState) {
        // The state passed in is acted on in reverse: a CHECKED box takes the id out and an
        // UNCHECKED box adds it. Kotlin's minus drops only the first matching id, and plus appends
        // even if the id is already there. Any other state leaves the list unchanged.
        if (checkboxState == CheckboxState.CHECKED) {
            state.value = state.value.minus(device.id)
        }

        if (checkboxState == CheckboxState.UNCHECKED) {
            state.value = state.value.plus(device.id)
        }
    }
}
