/*
 * Declares the analytics events of the complete-profile registration page as singleton objects,
 * each fixing its own id and name while inheriting the page and an empty attribute map from the
 * sealed parent.
 */
package com.brabefen.luna.analytics.registration.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.registration.model.RegistrationPages
import com.brabefen.luna.analytics.registration.model.SkipEvent
import com.brabefen.luna.analytics.registration.model.SubmitEvent

/**
 * Being sealed, every subtype lives in this file, so a when over these events can be exhaustive;
 * the page default ties each event to the complete-profile page.
 */
sealed class CompleteProfilePageEvents(
    override val id: String,
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = RegistrationPages.CompleteProfilePage,
) : Event {

    data object CompleteProfilePageExposure : CompleteProfilePageEvents(
        id = "200000034",
        name = "registrationCompleteProfilePageExposure"
    )

    /**
     * Also implements SkipEvent, so code that checks for that type matches this event as well as
     * its page.
     */
    data object CompleteProfileClickSkip : CompleteProfilePageEvents(
        id = "200000036",
        name = "registrationCompleteProfileClickSkip"
    ), SkipEvent

    data object CompleteProfileClickSubmit : CompleteProfilePageEvents(
        id = "200000037",
        name = "registrationCompleteProfileClickSubmit"
    ), SubmitEvent
}
