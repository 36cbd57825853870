/*
 * Defines the fixed set of analytics events for the linked-account page as singleton objects under
 * one sealed base. Each object passes the base constructor an event id, an event name and, for
 * button clicks, a button-name attribute. The base exposes these through the Event properties, and
 * every event here reports LinkAccountPages.LinkAccountPage as its page. The two error-dismiss
 * events also carry the CloseEvent type, so callers can tell them apart by type.
 */
package com.brabefen.luna.analytics.linkedAccount.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey.BUTTON_NAME
import com.brabefen.luna.analytics.linkedAccount.model.LinkAccountPages
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.CloseEvent

/**
 * The default map is built anew on each subclass constructor call, so no two events share an
 * attribute map, and objects that pass no customAttributes report an empty map.
 */
sealed class LinkedAccountPageEvents(
    private val eventId: String,
    private val eventName: String,
    private val customAttributes: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = LinkAccountPages.LinkAccountPage,
) : Event {
    override val id: String
        get() = eventId
    override val name: String
        get() = eventName
    /**
     * Returns the same map instance typed as read-only Map, so callers get no mutating API even
     * though the backing map stays mutable inside the class.
     */
    override val customAttr: Map<EventTrackingCustomizeAttributeKey, Any>
        get() = customAttributes

    data object LinkedAccountPageExposure : LinkedAccountPageEvents(
        "200000524",
        "linkedAccountPageExposure"
    )

    /**
     * Click events record BUTTON_NAME with the value of a ButtonName entry: link clicks use NONE,
     * delink clicks use LINKED.
     */
    data object ClickBack : LinkedAccountPageEvents(
        "200000526",
        "clickBack",
        customAttributes = mutableMapOf(BUTTON_NAME to ButtonName.BACK.value))

    data object ClickLinkGoogle : LinkedAccountPageEvents(
        "200000529",
        "clickLinkGoogle",
        customAttributes = mutableMapOf(BUTTON_NAME to ButtonName.NONE.value))

    data object ClickLinkWechat : LinkedAccountPageEvents(
        "200000530",
        "clickLinkWechat",
        customAttributes = mutableMapOf(BUTTON_NAME to ButtonName.NONE.value))

    data object ClickDelinkWechat : LinkedAccountPageEvents(
        "200000533",
        "clickDelinkWechat",
        customAttributes = mutableMapOf(BUTTON_NAME to ButtonName.LINKED.value))

    data object ClickDelinkGoogle : LinkedAccountPageEvents(
        "200000532",
        "clickDelinkGoogle",
        customAttributes = mutableMapOf(BUTTON_NAME to ButtonName.LINKED.value))

    data object GoogleAccountAlreadyExistedPopup : LinkedAccountPageEvents(
        "200000543",
        "googleAccountAlreadyExistedPopup")

    data object WechatAccountAlreadyExistedPopup : LinkedAccountPageEvents(
        "200000544",
        "wechatAccountAlreadyExistedPopup")

    data object ClickOKAlreadyExisted : LinkedAccountPageEvents(
        "200000545",
        "clickOKAlreadyExisted",
        customAttributes = mutableMapOf(BUTTON_NAME to ButtonName.OK.value))

    data object UnableToAuthenErrorMessage : LinkedAccountPageEvents(
        "200000546",
        "unableToAuthenErrorMessage")

    /**
     * Unlike the matching error-shown events, both dismiss events also implement CloseEvent.
     */
    data object UnableToAuthenErrorMessageDismiss : LinkedAccountPageEvents(
        "200000547",
        "unableToAuthenErrorMessageDismiss"), CloseEvent

    data object UnableToDelinkErrorMessage : LinkedAccountPageEvents(
        "200000548",
        "unableToDelinkErrorMessage")

    data object UnableToDelinkErrorMessageDismiss : LinkedAccountPageEvents(
        "200000549",
        "unableToDelinkErrorMessageDismiss"), CloseEvent

    data object LinkedSuccessfully : LinkedAccountPageEvents(
        "200000550",
        "linkedSuccessfully")

    data object DelinkedSuccessfully : LinkedAccountPageEvents(
        "200000551",
        "delinkedSuccessfully")

}
