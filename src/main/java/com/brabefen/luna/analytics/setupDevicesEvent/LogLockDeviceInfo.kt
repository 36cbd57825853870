/*
 * Holds a device's serial number, its name and a nullable setup device type.
 */
package com.brabefen.luna.analytics.setupDevicesEvent

import com.brabefen.luna.constants.SetupResourceDeviceTypes

data class LogLockDeviceInfo(
    val serialNumber: String,
    val deviceName: String,
    val deviceType: SetupResourceDeviceTypes?
)
