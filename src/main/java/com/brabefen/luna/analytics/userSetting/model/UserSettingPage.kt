/*
 * Describes the user settings page as a single Page object with a fixed id and name.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

data object UserSettingPage: Page {
    /**
     * Null, so this page is tracked with no scenario attached.
     */
    override val scenario: Scenario? = null

    override val id: String = "200089"

    override val name: String = "user_setting_page"

    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
}
