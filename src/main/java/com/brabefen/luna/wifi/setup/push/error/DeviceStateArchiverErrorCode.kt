/*
 * Failure reasons for archiving device state: invalid state or archive failure.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class DeviceStateArchiverErrorCode {
    ILLEGAL_DEVICE_STATE,
    ARCHIVE_FAILED,
}
