/*
 * Defines the keypad setup begin and complete pages as singleton analytics pages with fixed ids
 * and names, both tied by default to the one shared device setup scenario object.
 */
package com.brabefen.luna.analytics.setup

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class DeviceSetupPages(private val pageId: String,
                              private val pageName: String,
                              override val scenario: Scenario = DeviceSetupScenario.DeviceSetup,
                              private val customAttributes: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()) : Page {
    /**
     * The constructor's map itself is exposed, so attributes put here remain on the page object
     * for later events.
     */
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = customAttributes

    override val id: String = pageId

    override val name: String = pageName


    data object CeresBeginPage : DeviceSetupPages("200078", "ceres_keypad_begin_page")
    data object CeresCompletePage: DeviceSetupPages("200079", "ceres_keypad_complete_page")

}
