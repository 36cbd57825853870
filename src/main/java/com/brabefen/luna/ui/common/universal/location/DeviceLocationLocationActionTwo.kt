/*
 * Singleton callback for a nullable location that forwards each value to an empty private handler.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

object DeviceLocationLocationActionTwo: (UniversalDeviceLocation?) -> Unit {
    override fun invoke(location: UniversalDeviceLocation?) {
        // Null is allowed here and forwarded unchanged, with no check before the call.
        return onLocationChanged(location)
    }

    private fun onLocationChanged(location: UniversalDeviceLocation?) {}
}
