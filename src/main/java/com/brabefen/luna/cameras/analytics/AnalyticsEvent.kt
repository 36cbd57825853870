/*
 * Event shape: a name plus key-value properties, consumed by Analytics.trackEvent.
 */
package com.brabefen.luna.cameras.analytics

interface AnalyticsEvent {
    val name: String
    val properties: Map<String, Any>
}
