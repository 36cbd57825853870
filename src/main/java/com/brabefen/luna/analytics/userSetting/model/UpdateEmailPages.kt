/*
 * Lists the email-update pages as singleton Page objects, each with a fixed id and snake_case
 * name, and defaults them to the update-email scenario.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * Here scenario is non-null, so every page in this set has a scenario.
 */
sealed class UpdateEmailPages(
    private val pageId: String,
    private val pageName: String,
    override val scenario: Scenario = UserSettingScenario.UpdateEmailScenario,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
): Page {

    override val id: String
        get() = pageId

    override val name: String
        get() = pageName

    data object UpdateEmailPage : UpdateEmailPages(
        pageId = "200092",
        pageName = "update_email_page"
    )

    data object VerifyEmailPage : UpdateEmailPages(
        pageId = "200093",
        pageName = "verify_email_page"
    )
}
