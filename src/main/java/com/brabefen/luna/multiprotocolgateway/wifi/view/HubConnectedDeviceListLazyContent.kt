/*
 * Builds lazy list content for the hub connected-device list as an object passed where a
 * LazyListScope lambda is expected. It emits, in order, an optional header item, one row per owned
 * connected device, an optional footer item, then one row per other device. Both click callbacks
 * receive a device id string rather than the name.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.multiprotocolgateway.wifi.model.ConnectedDevice
import com.pelnetro.design.composables.listItem.PelneTroCompactItem

private class HubConnectedDeviceListLazyContent(
    private val showHeader: Boolean,
    private val ownedDevices: List<ConnectedDevice>,
    private val showFooter: Boolean,
    private val devices: List<AAEDevice>,
    private val onOwnedDeviceClick: (String) -> Unit,
    private val onDeviceClick: (String) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.apply {
            if (showHeader) {
                item(content = WifiTitleHeaderLambda.instance)
            }

            items(ownedDevices) { item ->
                val deviceName = item.device.name
                // Only entries where isOwner is true are shown enabled and clickable, reporting
                // the device id. All others render disabled with no click handler.
                if (item.isOwner) {
                    PelneTroCompactItem(
                        title = deviceName,
                        enabled = true,
                        onClick = {
                            onOwnedDeviceClick(item.device.id)
                        }
                    )
                } else {
                    PelneTroCompactItem(title = deviceName, enabled = false)
                }
            }

            if (showFooter) {
                // The footer flag inserts a second header item between the two device lists, so
                // hiding it merges the lists visually.
                item(content = ZigbeeTitleHeaderLambda.instance)
            }

            // Each device gets a row whose click reports that device's id; an empty list adds no
            // rows.
            items(devices) { device ->
                PelneTroCompactItem(
                    title = device.name,
                    onClick = { onDeviceClick(device.id) }
                )
            }
        }
    }
}
