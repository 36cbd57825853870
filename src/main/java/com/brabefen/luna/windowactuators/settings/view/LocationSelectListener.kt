/*
 * Adapts a location callback to a boolean click handler: the boolean is ignored and the bound
 * location is always passed.
 */
package com.brabefen.luna.windowactuators.settings.view

import com.brabefen.luna.model.UniversalDeviceLocation

@Suppress("FunctionName")
fun LocationSelectListener(
    callback: (location: UniversalDeviceLocation) -> Unit,
    location: UniversalDeviceLocation,
): (Boolean) -> Unit = { callback.invoke(location) }
