/*
 * Turns verify-phone page triggers into registration analytics calls. onTrackingEvent takes a page
 * and a trigger. An exposure is logged through the page's start logging, using the page's exposure
 * id. A button click first goes through resolveEventId, which picks an id from the button and from
 * whether the page is the plain verify-phone page. Any other page value selects the third-party
 * variant of each id, and the optional scenario string is passed unchanged to either logging call.
 */
package com.brabefen.luna.analytics.registration.tracker

import com.brabefen.luna.analytics.registration.RegistrationTrackingEventTrigger
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked
import com.brabefen.luna.analytics.registration.model.logRegistrationPageStart
import com.brabefen.luna.analytics.registration.model.toExposeEventId

internal object OnboardVerifyRegistrationEventTracker {

    /**
     * Each mapped button has two ids, and the page decides which one is used. Example:
     * TRY_VOICE_CALL with VERIFY_PHONE_PAGE gives VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL, while
     * any other page gives THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL.
     */
    fun resolveEventId(buttonName: ButtonName, page: RegistrationPageTracking): RegistrationEventId {
        return when (buttonName) {
            ButtonName.RESEND_SMS -> if (page == RegistrationPageTracking.VERIFY_PHONE_PAGE) {
                RegistrationEventId.VERIFY_PHOTO_PAGE_CLICK_RESEND_SMS
            } else {
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_RESEND_SMS
            }
            ButtonName.TRY_VOICE_CALL -> if (page == RegistrationPageTracking.VERIFY_PHONE_PAGE) {
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL
            } else {
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL
            }
            ButtonName.RESEND_BY_WHATSAPP -> if (page == RegistrationPageTracking.VERIFY_PHONE_PAGE) {
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_RESEND_BY_WHATS_APP
            } else {
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_RESEND_BY_WHATS_APP
            }
            ButtonName.CONTINUE -> if (page == RegistrationPageTracking.VERIFY_PHONE_PAGE) {
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_CONTINUE
            } else {
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_CONTINUE
            }
            ButtonName.BACK -> if (page == RegistrationPageTracking.VERIFY_PHONE_PAGE) {
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_BACK
            } else {
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_BACK
            }
            else -> TODO("Not exist $buttonName in verify phone page")
        }
    }

    fun onTrackingEvent(
        page: RegistrationPageTracking,
        trackingEvent: RegistrationTrackingEventTrigger,
        scenario: String? = null
    ) {
        when (trackingEvent) {
            is RegistrationTrackingEventTrigger.PageExposure -> page.logRegistrationPageStart(
                page.toExposeEventId(),
                scenario
            )
            is RegistrationTrackingEventTrigger.ButtonClick -> page.logEventButtonClicked(
                resolveEventId(trackingEvent.buttonName, page),
                buttonName = trackingEvent.buttonName.value,
                scenario = scenario
            )
        }
    }
}
