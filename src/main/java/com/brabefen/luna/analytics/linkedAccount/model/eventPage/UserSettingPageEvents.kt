/*
 * Defines the analytics events fired on the user settings page, each a singleton with a fixed id
 * and name. By default every event is tied to the user settings page of the linked-account flow
 * and takes that page's scenario.
 */
package com.brabefen.luna.analytics.linkedAccount.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.linkedAccount.model.LinkAccountPages
import com.brabefen.luna.analytics.registration.model.ButtonName

sealed class UserSettingPageEvents(
    override val id: String,
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any?> = mutableMapOf(),
    override val page: Page = LinkAccountPages.UserSettingPage,
    override val scenario: Scenario? = page.scenario
): Event {
    data object ClickLinkedAccount: UserSettingPageEvents(
        id = "200000525",
        name = "clickLinkedAccount",
        customAttr = mutableMapOf<EventTrackingCustomizeAttributeKey, Any?>(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.LINKED_ACCOUNT.value
        )
    )

    data object UserSettingsPageExposure: UserSettingPageEvents(
        id = "200000524",
        name = "userSettingsPageExposure",
        scenario = null
    )
}
