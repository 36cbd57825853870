/*
 * Names the user-setting scenarios that the page and event classes use as defaults, each a
 * singleton holding its own customAttr map.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class UserSettingScenario(
    private val scenarioName: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
    ) : Scenario {

    /**
     * Returns the constructor string unchanged, e.g. "Update email" with its space.
     */
    override val name: String
        get() = scenarioName

    data object CreatePasswordScenario : UserSettingScenario(
        scenarioName = "CreatePassword"
    )

    data object UpdateEmailScenario : UserSettingScenario(
        scenarioName = "Update email"
    )
}
