/*
 * Reports a skip click to the page tracker, then runs the skip callback. A null page only drops
 * the tracking event, so onSkip still runs on every invocation.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.tracker.CompleteProfilePageEventType
import com.brabefen.luna.analytics.registration.tracker.OnTrackingEventCompleteProfilePage

class SkipClickAction(
    private val page: OnTrackingEventCompleteProfilePage?,
    private val onSkip: () -> Unit
) : () -> Unit {

    override fun invoke() {
        page?.onTrackingEvent(CompleteProfilePageEventType.CompleteProfileClickSkip)
        onSkip()
    }

}
