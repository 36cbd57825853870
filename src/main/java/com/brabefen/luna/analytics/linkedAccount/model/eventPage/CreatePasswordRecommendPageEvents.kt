/*
 * Lists the analytics events of the password recommend page, each with a fixed event id and name.
 * Every event keeps that page as its page, and most take the page's delink scenario. Button events
 * add the tapped button's label to their custom attributes.
 */
package com.brabefen.luna.analytics.linkedAccount.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.linkedAccount.model.LinkAccountPages
import com.brabefen.luna.analytics.registration.model.ButtonName

sealed class CreatePasswordRecommendPageEvents(
    eventId: String,
    eventName: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = LinkAccountPages.CreatePasswordRecommendPage,
    override val scenario: Scenario? = page.scenario
) : Event {
    override val id: String = eventId
    override val name: String = eventName

    /**
     * Passes a null scenario, so the exposure event is reported without the delink scenario that
     * the other events inherit from the page.
     */
    data object PasswordRecommendExposure : CreatePasswordRecommendPageEvents(
        eventId = "200000534", eventName = "passwordRecommendExposure", scenario = null
    )

    data object CancelDelink : CreatePasswordRecommendPageEvents(
        eventId = "200000538",
        eventName = "cancelDelink",
        customAttr = mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.CANCEL.value
        )
    )

    /**
     * Carries the same button label as ClickDelinkAnyway; only the event id and name tell the two
     * apart.
     */
    data object ConfirmDelinkPopup : CreatePasswordRecommendPageEvents(
        eventId = "200000537",
        eventName = "confirmDelinkPopup",
        customAttr = mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.DELINK_ANYWAY.value
        )
    )

    data object ClickDelinkAnyway : CreatePasswordRecommendPageEvents(
        eventId = "200000536",
        eventName = "clickDelinkAnyway",
        customAttr = mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.DELINK_ANYWAY.value
        )
    )

    data object ClickCreatePassword : CreatePasswordRecommendPageEvents(
        eventId = "200000535",
        eventName = "clickCreatePassword",
        customAttr = mutableMapOf(EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.CREATE_PASSWORD.value)
    )

    /**
     * Sets no button attribute, unlike the click events above, so its custom attribute map stays
     * empty.
     */
    data object DelinkAnywayGoogle : CreatePasswordRecommendPageEvents(
        eventId = "200000540",
        eventName = "delinkAnywayGoogle",
    )

    data object DelinkAnywayWechat : CreatePasswordRecommendPageEvents(
        eventId = "200000541",
        eventName = "delinkAnywayWechat",
    )

}
