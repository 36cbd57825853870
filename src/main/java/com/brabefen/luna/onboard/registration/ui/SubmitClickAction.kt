/*
 * Reports a submit click to the page tracker before running the submit callback. A null page only
 * drops the tracking event, so onSubmit still runs on every invocation.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.tracker.CompleteProfilePageEventType
import com.brabefen.luna.analytics.registration.tracker.OnTrackingEventCompleteProfilePage

class SubmitClickAction(
    private val page: OnTrackingEventCompleteProfilePage?,
    private val onSubmit: () -> Unit
) : () -> Unit {

    override fun invoke() {
        page?.onTrackingEvent(CompleteProfilePageEventType.CompleteProfileClickSubmit)
        onSubmit()
    }

}
