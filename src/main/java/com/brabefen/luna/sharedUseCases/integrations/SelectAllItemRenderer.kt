/*
 * Renders the select-all checkbox row over areasList. Its state comes from the shared selected
 * ids, and clicks go to SelectAllChangeHandler, which switches between all areas and none.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem

class SelectAllItemRenderer(
    private val areasList: List<SecurityArea>,
    private val selectedAreaIds: MutableState<List<String>>
) {

    @Composable
    fun renderSelectAllItem(scope: LazyItemScope) {
        // The box is checked only when the two list sizes are equal. With 3 areas and A, B, C
        // selected it is checked; with 2 selected it is unchecked, and a click selects all three.
        // An empty list with no selection shows as checked.
        PelneTroCheckboxItem(
            title = stringResource(R.string.select_devices_screen_select_all),
            state = if (selectedAreaIds.value.size == areasList.size) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
            onClick = SelectAllChangeHandler(
                areasList, selectedAreaIds
            )
        )
    }
}
