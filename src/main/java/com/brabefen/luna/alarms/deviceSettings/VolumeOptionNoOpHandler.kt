/*
 * Shared handler that accepts a volume option and does nothing.
 */
package com.brabefen.luna.alarms.deviceSettings

import com.brabefen.luna.alarms.VolumeOption

object VolumeOptionNoOpHandler : (VolumeOption) -> Unit {
    override fun invoke(volumeOption: VolumeOption) {
    }
}
