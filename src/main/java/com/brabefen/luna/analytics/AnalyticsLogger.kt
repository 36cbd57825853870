/*
 * Contract for logging a named event with optional string-valued attributes.
 */
package com.brabefen.luna.analytics

interface AnalyticsLogger {
    fun logEvent(eventName: String, attributes: Map<String, String>? = null)
}
