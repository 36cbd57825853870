/*
 * Contract for recording an AnalyticsEvent; each implementation decides where it goes.
 */
package com.brabefen.luna.cameras.analytics

interface Analytics {
    fun trackEvent(event: AnalyticsEvent)
}
