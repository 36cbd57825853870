/*
 * Names the two scenarios that linked-account pages and events are grouped under; each gets its
 * own empty attribute map unless a caller passes one.
 */
package com.brabefen.luna.analytics.linkedAccount.model

import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class LinkAccountScenario(
    scenarioName: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Scenario {
    override val name = scenarioName

    data object LinkAccount : LinkAccountScenario("Link Account")

    data object DelinkAccount : LinkAccountScenario("Delink Account")
}
