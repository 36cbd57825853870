/*
 * Fills a lazy column with a hint row, then one radio row per device, and passes the selected
 * device and the selection callback to each row.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo

class DeviceListContent(
    private val list: List<DeviceDisplayInfo>,
    private val scope: ConstraintLayoutScope,
    private val reference: ConstrainedLayoutReference,
    private val info: DeviceDisplayInfo,
    private val onSelect: (DeviceDisplayInfo) -> Unit,
) {

    fun populateList(lazyColumn: LazyListScope) {
        lazyColumn.item {
            HintItemContent(
                scope = scope,
                reference = reference,
            ).HintItem(this)
        }
        // The hint comes first, so device 0 sits at lazy position 1; a null key keys rows by
        // position, and DeviceItemKeyDefault gives every row a null content type.
        lazyColumn.items(
            count = list.size,
            key = null,
            contentType = DeviceItemContentType(DeviceItemKeyDefault::invoke, list),
        ) { index ->
            DeviceItemContent(list, info, onSelect).Item(this, index)
        }
    }
}
