/*
 * Wraps a key mapper as an index lookup into the list; an index outside the list throws.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

private class LocationItemKey(
    private val mapper: (UniversalDeviceLocation) -> Any,
    private val locations: List<UniversalDeviceLocation>
) : (Int) -> Any {
    override fun invoke(index: Int) = mapper(locations[index])
}
