/*
 * Gives lock-setting analytics two static helpers: one hands an event to LunaEventV3 for logging,
 * the other stamps device identity onto an attribute provider.
 */
package com.brabefen.luna.analytics.settings.lock

import com.brabefen.luna.analytics.LunaEventV3
import com.brabefen.luna.analytics.common.CustomAttributeProvider
import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

object LockSettingAnalytic {
    /**
     * Static so Java callers need no INSTANCE reference.
     */
    @JvmStatic
    fun log(event: Event) {
        LunaEventV3(event).logThis()
    }

    @JvmStatic
    fun setCommonAttr(
        attributeProvider: CustomAttributeProvider,
        serialNumber: String,
        deviceName: String
    ): CustomAttributeProvider =
        attributeProvider.apply {
            // Mutates the given provider in place and returns that same object, so calls can be
            // chained.
            putCustomAttribute(
                EventTrackingCustomizeAttributeKey.SERIAL_NUMBER to serialNumber,
                EventTrackingCustomizeAttributeKey.DEVICE_NAME to deviceName
            )
        }
}
