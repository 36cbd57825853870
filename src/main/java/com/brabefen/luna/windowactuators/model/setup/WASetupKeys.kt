/*
 * Compile-time constant key for the device location entry, inlined wherever it is used.
 */
package com.brabefen.luna.windowactuators.model.setup

object WASetupKeys {
    const val DEVICE_LOCATION_KEY = "device_location"
}
