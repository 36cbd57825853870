/*
 * Declares the device setup analytics scenario as a single object whose attribute map is shared by
 * every page defaulting to it.
 */
package com.brabefen.luna.analytics.setup

import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class DeviceSetupScenario(private val scenarioName: String, private val customAttributes: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()) : Scenario {

    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = customAttributes

    override val name: String = scenarioName

    data object DeviceSetup : DeviceSetupScenario("device_setup")

}
