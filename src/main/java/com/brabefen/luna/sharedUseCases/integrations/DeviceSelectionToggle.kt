/*
 * Records one device's id as the single selected value in a shared string state.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.AAEDevice

class DeviceSelectionToggle(
    private val device: AAEDevice,
    private val state: MutableState<String>
) {
    /**
     * Each call overwrites the state with this device's id, whatever the Boolean passed in.
     */
    fun onCheckedChange(checked: Boolean) {
        state.value = device.id
    }
}
