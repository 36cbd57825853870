/*
 * Callback for a select-all checkbox that rewrites the shared list of selected area ids in one
 * step, either to every area's id or to none.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState

import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.CheckboxState

class SelectAllChangeHandler(
    private val areasList: List<SecurityArea>,
    private val selectedAreaIds: MutableState<List<String>>
) : (CheckboxState) -> Unit {

    override fun invoke(checkboxState: CheckboxState) {
        onSelectAllChanged(checkboxState)
    }

    // The callback receives the box's current state: unchecked selects every area, checked clears the selection.
    fun onSelectAllChanged(checkboxState: CheckboxState) {
        if (checkboxState == CheckboxState.UNCHECKED) {
            // With areas A, B and C, the new selection is the list A, B, C in areasList order,
            // whatever was selected before.
            selectedAreaIds.value = areasList.map { it.areaId }
        }
        if (checkboxState == CheckboxState.CHECKED) {
            // This also drops any selected ids that do not belong to areasList.
            selectedAreaIds.value = emptyList()
        }
    }
}
