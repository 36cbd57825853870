/*
 * Lists the analytics events for the authentication error on the create-account page, as data
 * objects that pass only an id and a name. Unlike the events of the third-party pages, the page
 * here comes from RegistrationPages, and the scenario defaults to RegistrationScenario.ThirdParty.
 */
package com.brabefen.luna.analytics.registration.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.registration.model.CloseEvent
import com.brabefen.luna.analytics.registration.model.RegistrationPages
import com.brabefen.luna.analytics.registration.model.RegistrationScenario

sealed class ThirdPartyCreateAccountPageEvents(
    override val id: String,
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = RegistrationPages.CreateAccountPage,
    override val scenario: Scenario? = RegistrationScenario.ThirdParty,
): Event {

    data object UnableToAuthenErrorMessage : ThirdPartyCreateAccountPageEvents(
        id = "200000517",
        name = "unableToAuthenErrorMessage"
    )

    data object UnableToAuthenErrorMessageDismiss : ThirdPartyCreateAccountPageEvents(
        id = "200000518",
        name = "unableToAuthenErrorMessageDismiss"
    ), CloseEvent

}
