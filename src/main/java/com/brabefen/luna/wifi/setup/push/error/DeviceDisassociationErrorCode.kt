/*
 * Failure reasons for disassociating a device: removal or device info update.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class DeviceDisassociationErrorCode {
    UNKNOWN_FAILURE,
    FAILED_TO_REMOVE_DEVICE,
    FAILED_TO_UPDATE_DEVICE_INFO,
}
