/*
 * Failure reasons for a device disconnect call: argument, device state or disconnection.
 */
package com.brabefen.luna.wifi.setup.push.error

/**
 * @see [DeviceConnectionDelegate.disconnect]
 */
public enum class DeviceDisconnectionErrorCode {
    ILLEGAL_ARGUMENT,
    ILLEGAL_DEVICE_STATE,
    DISCONNECTION_FAILED,
}
