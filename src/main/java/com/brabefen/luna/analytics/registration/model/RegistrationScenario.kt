/*
 * Names the two registration analytics scenarios as singletons; pages report one of these as their
 * scenario, and customAttr defaults to empty.
 */
package com.brabefen.luna.analytics.registration.model

import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class RegistrationScenario(
    override val name: String,
    override val customAttr: Map<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Scenario {

    data object Registration : RegistrationScenario("Registration")
    data object ThirdParty : RegistrationScenario("3rdParty")
}
