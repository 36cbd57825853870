/*
 * Lets a complete-profile page supply its exposure event and log skip or submit actions.
 */
package com.brabefen.luna.analytics.registration.tracker

import com.brabefen.luna.analytics.common.Event

interface OnTrackingEventCompleteProfilePage {
    fun getPageEventExposure(): Event

    fun onTrackingEvent(type: CompleteProfilePageEventType)
}
