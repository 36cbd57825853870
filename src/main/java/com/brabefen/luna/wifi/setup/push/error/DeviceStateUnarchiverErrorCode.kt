/*
 * Failure reasons for unarchiving device state: invalid state or unarchive failure.
 */
package com.brabefen.luna.wifi.setup.push.error

enum class DeviceStateUnarchiverErrorCode {
    ILLEGAL_DEVICE_STATE,
    UNARCHIVE_FAILED,
}
