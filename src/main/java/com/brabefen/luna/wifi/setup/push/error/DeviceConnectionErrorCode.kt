/*
 * Failure reasons for a device connect call: argument, device state or connection.
 */
package com.brabefen.luna.wifi.setup.push.error

/**
 * @see [DeviceConnectionDelegate.connect]
 */
public enum class DeviceConnectionErrorCode {
    ILLEGAL_ARGUMENT,
    ILLEGAL_DEVICE_STATE,
    CONNECTION_FAILED,
}
