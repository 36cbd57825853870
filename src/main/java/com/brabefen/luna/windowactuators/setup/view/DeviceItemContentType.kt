/*
 * Maps a lazy-list index to a content-type value by applying keyOf to the device at that index.
 */
package com.brabefen.luna.windowactuators.setup.view

import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo

class DeviceItemContentType(
    private val keyOf: (Any?) -> Any?,
    private val list: List<DeviceDisplayInfo>,
) : kotlin.Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return keyOf(list[index])
    }
}
