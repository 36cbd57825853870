/*
 * Holds two compile-time string tags, for update checks and device updates.
 */
package com.brabefen.luna.windowactuators.model.ota

object OtaTag {
    const val CHECK_FOR_UPDATE: String = "check_for_update"
    const val UPDATE_DEVICE: String = "update_device"
}
