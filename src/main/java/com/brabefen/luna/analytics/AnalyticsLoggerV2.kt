/*
 * Same logging contract as AnalyticsLogger, except that attribute values may be of any type.
 */
package com.brabefen.luna.analytics

interface AnalyticsLoggerV2 {
    fun logEvent(eventName: String, attributes: Map<String, Any>? = null)
}
