/*
 * Lists the pages of the create-password flow as singletons, each with an id and a name.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * Unlike the events' base, scenario here is non-nullable, and each page object gets its own empty
 * attribute map.
 */
sealed class CreatePasswordPages (
    override val id: String,
    override val name: String,
    override val scenario: Scenario = UserSettingScenario.CreatePasswordScenario,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Page {

    data object CreatePasswordPage : CreatePasswordPages(
        "200095",
        "create_password_page"
    )

    data object InputCurrentPasswordPage : CreatePasswordPages(
        "200094",
        "input_current_password_page"
    )

}
