/*
 * Fills a lazy column with one radio item per device, titled by the device name, and reports a
 * tapped item's id through onSelect. The item is checked when its id equals selectedId.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.lazy.LazyListScope
import com.brabefen.luna.model.AAEDevice
import com.pelnetro.design.composables.listItem.PelneTroRadioItem

internal class DeviceListLazyColumnBuilder(
    private val devices: List<AAEDevice>,
    private val selectedId: String?,
    private val onSelect: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        populateLazyColumn(lazyColumn)
    }

    fun populateLazyColumn(lazyColumn: LazyListScope) {
        lazyColumn.items(devices.size) { index ->
            val device = devices[index]
            PelneTroRadioItem(
                title = device.name,
                checked = device.id == selectedId,
                onClick = { onSelect(device.id) }
            )
        }
    }
}
