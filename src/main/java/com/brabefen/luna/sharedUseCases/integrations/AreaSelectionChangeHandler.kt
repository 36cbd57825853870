package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState

import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.CheckboxState

/**
 * Toggles one area. Each change assigns a new list, so readers of the state see the update.
 */
class AreaSelectionChangeHandler(
    private val securityArea: SecurityArea,
    private val selectedAreaIds: MutableState<List<String>>
) : (CheckboxState) -> Unit {

    override fun invoke(checkboxState: CheckboxState) {
        onAreaCheckboxChanged(checkboxState)
    }

    // The callback receives the box's current state, so a checked area is removed and an unchecked one added.
    fun onAreaCheckboxChanged(checkboxState: CheckboxState) {
        if (checkboxState == CheckboxState.CHECKED) {
            // List.minus removes only the first occurrence of the id.
            selectedAreaIds.value = selectedAreaIds.value.minus(securityArea.areaId)
        }
        if (checkboxState == CheckboxState.UNCHECKED) {
            selectedAreaIds.value = selectedAreaIds.value.plus(securityArea.areaId)
        }
    }
}
