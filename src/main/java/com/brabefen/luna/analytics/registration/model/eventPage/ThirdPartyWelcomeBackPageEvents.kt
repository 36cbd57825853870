/*
 * Lists the analytics events for the wrong-password error on the third-party welcome-back page, as
 * data objects that pass only an id and a name and inherit the page and an empty attribute map.
 */
package com.brabefen.luna.analytics.registration.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.registration.model.CloseEvent
import com.brabefen.luna.analytics.registration.model.RegistrationThirdPartyPages

sealed class ThirdPartyWelcomeBackPageEvents(
    override val id: String,
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = RegistrationThirdPartyPages.WelcomeBackPage,
): Event {

    data object WrongPasswordErrorMessage : ThirdPartyWelcomeBackPageEvents(
        id = "200000515",
        name = "wrongPasswordErrorMessage"
    )

    /**
     * Also implements CloseEvent, so a type check against CloseEvent matches this dismissal but
     * not the error-message event above it.
     */
    data object WrongPasswordErrorMessageDismiss : ThirdPartyWelcomeBackPageEvents(
        id = "200000516",
        name = "wrongPasswordErrorMessageDismiss"
    ), CloseEvent

}
