/*
 * Singleton callback for a nullable location; invoking it forwards the value to an empty private
 * handler.
 */
package com.brabefen.luna.ui.common.universal.location

import com.brabefen.luna.model.UniversalDeviceLocation

object DeviceLocationLocationActionOne: (UniversalDeviceLocation?) -> Unit {
    override fun invoke(location: UniversalDeviceLocation?) {
        // A null location is accepted and passed along like any other value.
        return onLocationChanged(location)
    }

    private fun onLocationChanged(location: UniversalDeviceLocation?) {}
}
