/*
 * Defines one interface for logging events and setting user properties, so Firebase, stub and
 * no-op versions can share it.
 */
package com.brabefen.luna.analytics.helper

import android.os.Bundle

interface AnalyticsHelper {
    fun logEvent(eventName: String, bundle: Bundle)
    fun setUserProperty(prop: String, value: String)
}
