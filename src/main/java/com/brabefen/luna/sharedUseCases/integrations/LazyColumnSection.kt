/*
 * Builds the scrolling device list inside the given padding and acts as a composable
 * (PaddingValues) -> Unit. A header row comes first. Then come either single-choice rows tied to
 * currentText, or a select-all row followed by one checkbox per device tied to selectedIds. Both
 * states are owned by the caller, so writes made by row clicks are seen wherever else the same
 * state is read.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.doorbell.Doorbell
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.listItem.PelneTroLargeIconCheckboxItem

internal class LazyColumnSection(
    private val singleSelection: Boolean,
    private val devices: List<AAEDevice>,
    private val textIndex: Int,
    private val currentText: MutableState<String>,
    private val selectAllChecked: Boolean,
    private val selectedIds: MutableState<List<String>>,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    fun LazyColumnContent(contentPadding: PaddingValues) {
        LazyColumn(
            modifier = Modifier.padding(contentPadding),
            content = {
                item { DeviceItemText(textIndex).renderItem(this) }

                // Single selection has no select-all row; multi selection shows one above the checkbox list
                if (singleSelection) {
                    // Keys give each row a stable identity across recompositions and must be
                    // unique per device, since LazyColumn throws on duplicate keys.
                    items(devices.size, key = { DeviceIdExtractor(devices[it]) }, itemContent = { ItemContent(devices, currentText).renderItem(this, it) })
                } else {
                    item { SelectAllCheckboxItem(selectAllChecked, devices, selectedIds).renderSelectAll(this) }

                    // This branch keys rows with DeviceIdKeySelector, while the single-selection
                    // branch uses DeviceIdExtractor.
                    items(devices.size, key = { DeviceIdKeySelector(devices[it]) }, itemContent = {
                        val device = devices[it]
                        PelneTroLargeIconCheckboxItem(title = device.name, subtitle = (device as? Doorbell)?.locationName, imageVector = (device as? Doorbell)?.icon?.resId, state = if (selectedIds.value.contains(device.id)) CheckboxState.CHECKED else CheckboxState.UNCHECKED, onClick = DeviceCheckChangeListener(device, selectedIds)::onDeviceCheckChanged)
                    })
                }
            },
        )
    }

    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        LazyColumnContent(contentPadding)
    }
}
