/*
 * Adapts a per-location mapper into an index-based function by looking up the location at that
 * index and mapping it.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

private class LocationItemContentType(
    private val mapper: (UniversalDeviceLocation) -> Any?,
    private val locations: List<UniversalDeviceLocation>
) : (Int) -> Any? {
    override fun invoke(index: Int) = mapper(locations[index])
}
