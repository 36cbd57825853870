/*
 * Lists the third-party registration analytics pages as singletons whose scenario defaults to
 * ThirdParty, each with a string id and a page name.
 */
package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class  RegistrationThirdPartyPages(
    override val id: String,
    override val name: String,
    override val scenario: Scenario? = RegistrationScenario.ThirdParty,
    override val customAttr: Map<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
):Page {
    /**
     * Separate from RegistrationPages.CompleteProfilePage, with its own type, id and name.
     */
    data object CompleteProfilePage : RegistrationThirdPartyPages("200087", "3pt_complete_profile_page")
    data object WelcomeBackPage : RegistrationThirdPartyPages("200088", "3pt_Welcome_Back_page")
}
