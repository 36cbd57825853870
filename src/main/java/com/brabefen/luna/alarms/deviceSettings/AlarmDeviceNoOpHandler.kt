/*
 * Shared single-argument handler that accepts an alarm device and ignores it.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.AlarmDevice

object AlarmDeviceNoOpHandler : (AlarmDevice) -> Unit {
    override fun invoke(device: AlarmDevice) {
    }
}
