/*
 * Failure reasons for device discovery, including bad input and a device not located.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class DiscoveryErrorCode {
    UNKNOWN,
    ILLEGAL_ARGUMENT,
    ILLEGAL_DEVICE_STATE,
    COULD_NOT_LOCATE,
}
