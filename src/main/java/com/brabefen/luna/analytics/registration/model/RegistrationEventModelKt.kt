/*
 * Extension functions on RegistrationPageTracking that forward button clicks and page starts to
 * RegistrationTrackingAnalytic with the page itself as the first argument. They also map each page
 * to the event id reported when that page is shown. The JvmName annotation fixes the Java class
 * name these functions compile into.
 */
@file:JvmName("RegistrationEventModelKt")

package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalytic

fun RegistrationPageTracking.logEventButtonClicked(
    eventId: RegistrationEventId,
    buttonName: String,
    scenario: String? = null
) {
    RegistrationTrackingAnalytic.logEventButtonClicked(this, eventId, buttonName, scenario)
}

fun RegistrationPageTracking.logRegistrationPageStart(
    eventId: RegistrationEventId,
    scenario: String? = null,
) {
    RegistrationTrackingAnalytic.logRegistrationPageStart(this, eventId, scenario)
}

fun RegistrationPageTracking.toExposeEventId(): RegistrationEventId {
    // This when is used as an expression over an enum, so it must cover every constant; adding a
    // page to RegistrationPageTracking will not compile until a branch is added here.
    return when (this) {
        RegistrationPageTracking.WELCOME_PAGE -> RegistrationEventId.WELCOME_PAGE_EXPOSURE
        RegistrationPageTracking.VERIFY_PHONE_PAGE -> RegistrationEventId.VERIFY_PHONE_PAGE_EXPOSURE
        RegistrationPageTracking.COMPLETE_INFO -> RegistrationEventId.COMPLETE_INFO_PAGE_EXPOSURE
        RegistrationPageTracking.ALREADY_EXISTED_ACCOUNT -> RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_EXPOSURE
        RegistrationPageTracking.CREATE_ACCOUNT -> TODO("Not exist page expose")
        RegistrationPageTracking.THIRD_PARTY_VERIFY_PHONE -> RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_EXPOSURE
        RegistrationPageTracking.WELCOME_BACK -> RegistrationEventId.WELCOME_BACK_PAGE_EXPOSURE
        // CREATE_ACCOUNT_PAGE reports the privacy-policy popup id, not a page-exposure id.
        RegistrationPageTracking.CREATE_ACCOUNT_PAGE -> RegistrationEventId.PRIVACY_POLICY_POPUP
    }
}
