/*
 * Defines the lock settings analytics pages as singleton objects, each with a fixed id and name,
 * reporting under the device setting scenario unless another scenario is passed.
 */
package com.brabefen.luna.analytics.settings.lock.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.settings.SettingsScenario

/**
 * The default map is created on each constructor call, so every page object gets its own attribute
 * map.
 */
sealed class LockSettingPages(private val pageId: String, private val pageName: String,
                              override val scenario: Scenario = SettingsScenario.DeviceSetting,
                              private val customAttributes: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()) : Page {
    /**
     * The constructor's map itself is exposed, so attributes added here stay on the singleton
     * page.
     */
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = customAttributes

    override val id: String = pageId

    override val name: String = pageName

    data object LockSettingPage: LockSettingPages(pageId = "200035", pageName = "lock_setting_page")
    data object EventTriggerTimePage: LockSettingPages(pageId = "200036", pageName = "event_trigger_time_page")
}
