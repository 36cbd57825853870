/*
 * Mutable holder for a keypad's serial number, firmware version and battery level, all defaulted.
 */
package com.brabefen.luna.settings.keypad.model

import com.brabefen.luna.commons.ResOrString

data class KeypadDeviceInfo(var serialNumber: String = "",
                           var firmwareVersion: String = "",
                           var batteryLevel: ResOrString = ResOrString(""))
