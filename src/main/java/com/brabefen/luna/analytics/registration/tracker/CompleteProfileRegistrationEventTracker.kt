/*
 * Maps complete-profile page actions onto CompleteProfilePageEvents entries and logs them through
 * RegistrationTrackingAnalyticV2. The exposure event is only returned, never logged here, so the
 * caller decides when to log it.
 */
package com.brabefen.luna.analytics.registration.tracker

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.CompleteProfilePageEvents

object CompleteProfileRegistrationEventTracker : OnTrackingEventCompleteProfilePage {

    override fun getPageEventExposure(): CompleteProfilePageEvents.CompleteProfilePageExposure =
        CompleteProfilePageEvents.CompleteProfilePageExposure

    override fun onTrackingEvent(type: CompleteProfilePageEventType) {
        // Compared by equality against the data object singletons; skip and submit each log one
        // click event.
        if (type == CompleteProfilePageEventType.CompleteProfileClickSkip) {
            RegistrationTrackingAnalyticV2.log(CompleteProfilePageEvents.CompleteProfileClickSkip)
        } else if (type == CompleteProfilePageEventType.CompleteProfileClickSubmit) {
            RegistrationTrackingAnalyticV2.log(CompleteProfilePageEvents.CompleteProfileClickSubmit)
        }
    }
}
