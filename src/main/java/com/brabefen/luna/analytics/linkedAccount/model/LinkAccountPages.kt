/*
 * Defines the fixed pages of the linked-account flow, each with a page id, a page name and the
 * scenario it reports under.
 */
package com.brabefen.luna.analytics.linkedAccount.model

import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

sealed class LinkAccountPages(
    pageId: String, pageName: String,
    override val scenario: Scenario? = LinkAccountScenario.LinkAccount,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Page {
    override val id = pageId
    override val name = pageName

    data object UserSettingPage : LinkAccountPages("200089", "user_setting_page")
    data object LinkAccountPage : LinkAccountPages("200090", "linked_account_page")
    /**
     * Overrides the default scenario, so this page, and any event that takes its scenario from the
     * page, reports as delinking rather than linking.
     */
    data object CreatePasswordRecommendPage :
        LinkAccountPages("200091", "password_recommend_page", LinkAccountScenario.DelinkAccount)
}
