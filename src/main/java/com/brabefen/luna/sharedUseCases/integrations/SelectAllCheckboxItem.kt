/*
 * Renders a "select all" checkbox row for a device list and wires its clicks to SelectAllToggle,
 * which rewrites the shared list of selected ids.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.AAEDevice
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem

class SelectAllCheckboxItem(
    private val showSelectAll: Boolean,
    private val devices: List<AAEDevice>,
    private val state: MutableState<List<String>>
) {
    @Composable
    fun renderSelectAll(scope: LazyItemScope) {
        // The row appears only when enabled and there are at least two devices. For example, one
        // device shows nothing.
        if (showSelectAll && devices.count() > 1) {
            PelneTroCheckboxItem(
                title = stringResource(id = R.string.select_devices_screen_select_all),
                state = if (state.value.count() == devices.count()) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                onClick = SelectAllToggle(devices = devices, state = state)::onSelectAllChanged
            )
        }
    }
}
