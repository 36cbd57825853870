/*
 * Holds the string key for a device's location setting as a compile-time constant.
 */
package com.brabefen.luna.windowactuators.model.settings

object WASettingsKey {
    const val DEVICE_LOCATION_KEY = "device_location"
}
