/*
 * Enumerates the three failure codes for a device removal; the constants carry no data.
 */
package com.brabefen.luna.wifi.setup.addition.error

public enum class DeviceRemovalErrorCode {
    FAILED_TO_REMOVE_REMOTE,
    FAILED_TO_REMOVE_LOCAL,
    DEVICE_ID_IS_NULL
}
