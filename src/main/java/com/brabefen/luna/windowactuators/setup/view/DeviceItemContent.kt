/*
 * Renders the device at a given index as a large-icon radio row: the device type picks the title
 * and icon, the quantity becomes the subtitle, and equality with the selected device sets the
 * check mark.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo
import com.pelnetro.design.composables.listItem.PelneTroLargeIconRadioItem
import com.pelnetro.design.theme.Icons

class DeviceItemContent(
    private val list: List<DeviceDisplayInfo>,
    private val selected: DeviceDisplayInfo,
    private val onSelect: (DeviceDisplayInfo) -> Unit,
) {

    @Composable
    fun Item(item: LazyItemScope, index: Int) {
        val info = list[index]
        // WINDOW_ACTUATOR_WA gets the actuator label; any other type falls into the remotes label.
        val title = if (info.deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA) {
            stringResource(R.string.wa_hub_setup_multi_device_type_actuator)
        } else {
            stringResource(R.string.wa_hub_setup_multi_device_type_remotes)
        }
        val icon = if (info.deviceType == AAEDeviceType.WINDOW_ACTUATOR_WA) {
            Icons.DEVICE_WA_CLOSED.resId
        } else {
            Icons.DEVICE_WA_REMOTE.resId
        }
        // Quantity 3 shows the subtitle "3".
        val description = info.quantity.toString()
        // Compared with equals, so an equal copy of the selected device also shows checked.
        val isSelected = selected == info
        PelneTroLargeIconRadioItem(
            title = title,
            subtitle = description,
            imageVector = icon,
            checked = isSelected,
            onClick = DeviceSelectCallback(onSelect, info)::onSelected,
        )
    }
}
