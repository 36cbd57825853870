/*
 * Meets the string-attribute analytics interface by building and immediately logging a LunaEvent.
 */
package com.brabefen.luna.analytics

class LunaAnalyticsLogger : AnalyticsLogger {
    override fun logEvent(eventName: String, attributes: Map<String, String>?) {
        LunaEvent(eventName, attributes).logThis()
    }
}
