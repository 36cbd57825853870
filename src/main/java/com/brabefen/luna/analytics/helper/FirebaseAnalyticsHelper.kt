/*
 * Forwards each call unchanged to the injected FirebaseAnalytics, adding no filtering or renaming
 * of events or properties.
 */
package com.brabefen.luna.analytics.helper

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

class FirebaseAnalyticsHelper @Inject constructor(
    private val analytics: FirebaseAnalytics
) : AnalyticsHelper {

    /**
     * The bundle is passed on as given, so callers must fill it with the event's attributes before
     * calling.
     */
    override fun logEvent(eventName: String, bundle: Bundle) {
        analytics.logEvent(eventName, bundle)
    }

    override fun setUserProperty(prop: String, value: String) {
        analytics.setUserProperty(prop, value)
    }
}
