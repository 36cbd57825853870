/*
 * Supplies a private singleton (PirAlarmDevice) -> Unit that ignores every device it receives.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.model.PirAlarmDevice

private object NoOpDeviceConsumer : (PirAlarmDevice) -> Unit {
    override fun invoke(device: PirAlarmDevice) {
        // Do nothing
    }
}
