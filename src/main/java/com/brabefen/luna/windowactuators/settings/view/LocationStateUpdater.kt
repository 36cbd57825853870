/*
 * Builds a callback that stores the location it receives in the given state through
 * setSelectedLocation, replacing the previous selection.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.model.UniversalDeviceLocation

@Suppress("FunctionName")
fun LocationStateUpdater(
    state: MutableState<UniversalDeviceLocation>,
): (UniversalDeviceLocation) -> Unit = { location ->
    state.setSelectedLocation(location)
}
