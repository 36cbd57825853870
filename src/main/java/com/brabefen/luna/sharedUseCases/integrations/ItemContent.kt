/*
 * Renders the device at a list index as a radio row, wired to a single shared selected-id state.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.AAEDevice
import com.pelnetro.design.composables.listItem.PelneTroRadioItem

class ItemContent(
    private val items: List<AAEDevice>,
    private val state: MutableState<String>
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list access throws.
        val item = items[index]
        PelneTroRadioItem(
            title = item.name.orEmpty(),
            checked = state.value == item.id,
            onClick = DeviceSelectionToggle(device = item, state = state)::onCheckedChange
        )
    }
}
