/*
 * Lists the registration analytics pages as singletons, each with a string id, a page name and, by
 * default, the Registration scenario.
 */
package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * Because each subclass is a data object, its customAttr map is created once and shared by every
 * use.
 */
sealed class RegistrationPages(
    override val id: String,
    override val name: String,
    override val scenario: Scenario? = RegistrationScenario.Registration,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any?> = mutableMapOf()
) : Page {

    data object CreateAccountPage : RegistrationPages("200002", "create_account_page")
    data object CompleteProfilePage : RegistrationPages("200004", "complete_profile_page")

}
