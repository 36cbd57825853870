/*
 * Lists the settings-related analytics scenarios as a closed set, each carrying a name and a
 * mutable custom-attribute map.
 */
package com.brabefen.luna.analytics.settings

import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * Analytics scenarios which are related to settings.
 */
sealed class SettingsScenario(
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Scenario {
    /**
     * Being a singleton, its attribute map is one instance shared by every use.
     */
    data object DeviceSetting : SettingsScenario("device_setting")
}
