/*
 * Implements AnalyticsHelper by discarding every event and property and returning Unit at once.
 */
package com.brabefen.luna.analytics.helper

import android.os.Bundle

class NoOpAnalyticsHelper : AnalyticsHelper {
    override fun logEvent(eventName: String, bundle: Bundle) = Unit

    override fun setUserProperty(prop: String, value: String) = Unit
}
