/*
 * Turns a location and a select callback into a Boolean callback that always selects that
 * location. The Boolean passed in is ignored.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

private class LocationSelectionHandler(
    private val onSelect: (UniversalDeviceLocation) -> Unit,
    private val location: UniversalDeviceLocation
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) = onToggle(selected)

    fun onToggle(selected: Boolean) = onSelect(location)
}
