/*
 * Lists the analytics events of the third-party complete-profile page as data objects. Each passes
 * only an id and a name, and the sealed parent fills in the page and an empty attribute map. The
 * skip and submit clicks also implement SkipEvent and SubmitEvent, so checks against those types
 * match them.
 */
package com.brabefen.luna.analytics.registration.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.registration.model.RegistrationThirdPartyPages
import com.brabefen.luna.analytics.registration.model.SkipEvent
import com.brabefen.luna.analytics.registration.model.SubmitEvent

sealed class ThirdPartyCompleteProfilePageEvents(
    override val id: String,
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = RegistrationThirdPartyPages.CompleteProfilePage,
): Event {

    data object ThirdPartyCompleteProfilePageExposure : ThirdPartyCompleteProfilePageEvents(
        id = "200000506",
        name = "registrationCompleteProfilePageExposure"
    )

    data object ThirdPartyCompleteProfileClickSkip : ThirdPartyCompleteProfilePageEvents(
        id = "200000508",
        name = "registrationCompleteProfileClickSkip"
    ), SkipEvent

    data object ThirdPartyCompleteProfileClickSubmit : ThirdPartyCompleteProfilePageEvents(
        id = "200000509",
        name = "registrationCompleteProfileClickSubmit"
    ), SubmitEvent

}
