/*
 * Failure reasons for adding a device or updating its device info.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class DeviceAdditionErrorCode {
    UNKNOWN_FAILURE,
    FAILED_TO_ADD_DEVICE,
    FAILED_TO_UPDATE_DEVICE_INFO,
}
