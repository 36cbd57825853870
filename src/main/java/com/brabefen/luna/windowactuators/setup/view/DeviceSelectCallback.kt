/*
 * Adapts a Boolean click callback to onSelect, always reporting the bound device whatever flag the
 * click passes.
 */
package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo

class DeviceSelectCallback(
    private val onSelect: (DeviceDisplayInfo) -> Unit,
    private val info: DeviceDisplayInfo,
) {

    fun onSelected(selected: Boolean) {
        onSelect.invoke(info)
    }
}
