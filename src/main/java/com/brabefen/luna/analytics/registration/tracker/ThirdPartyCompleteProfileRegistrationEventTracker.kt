/*
 * Applies the same skip and submit mapping as the standard complete-profile tracker, but onto
 * ThirdPartyCompleteProfilePageEvents. Callers switch event families by choosing which
 * OnTrackingEventCompleteProfilePage implementation they hold.
 */
package com.brabefen.luna.analytics.registration.tracker

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.ThirdPartyCompleteProfilePageEvents

object ThirdPartyCompleteProfileRegistrationEventTracker : OnTrackingEventCompleteProfilePage {

    override fun getPageEventExposure(): ThirdPartyCompleteProfilePageEvents.ThirdPartyCompleteProfilePageExposure =
        ThirdPartyCompleteProfilePageEvents.ThirdPartyCompleteProfilePageExposure

    override fun onTrackingEvent(type: CompleteProfilePageEventType) {
        // Skip and submit each log their third-party click event; the exposure event is only
        // returned by getPageEventExposure.
        if (type == CompleteProfilePageEventType.CompleteProfileClickSkip) {
            RegistrationTrackingAnalyticV2.log(ThirdPartyCompleteProfilePageEvents.ThirdPartyCompleteProfileClickSkip)
        } else if (type == CompleteProfilePageEventType.CompleteProfileClickSubmit) {
            RegistrationTrackingAnalyticV2.log(ThirdPartyCompleteProfilePageEvents.ThirdPartyCompleteProfileClickSubmit)
        }
    }
}
