/*
 * Selects every device or clears the selection in a shared id list, based on the checkbox state
 * passed in.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.AAEDevice
import com.pelnetro.design.composables.CheckboxState

class SelectAllToggle(
    private val devices: List<AAEDevice>,
    private val state: MutableState<List<String>>
) {
    fun onSelectAllChanged(checkboxState: CheckboxState) {
        // UNCHECKED replaces the list with the ids of all devices, in device order. CHECKED
        // empties the list.
        if (checkboxState == CheckboxState.UNCHECKED) {
            state.value = devices.map { it.id }
        }

        if (checkboxState == CheckboxState.CHECKED) {
            state.value = emptyList()
        }
    }
}
