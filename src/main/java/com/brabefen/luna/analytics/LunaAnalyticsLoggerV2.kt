/*
 * Meets the typed-attribute analytics interface by building and immediately logging a LunaEventV2.
 */
package com.brabefen.luna.analytics

class LunaAnalyticsLoggerV2 : AnalyticsLoggerV2 {
    override fun logEvent(eventName: String, attributes: Map<String, Any>?) {
        LunaEventV2(eventName, attributes).logThis()
    }
}
