/*
 * Defines the fixed set of analytics events for the create-password screen as singletons. Each
 * event supplies only an id and a name, and takes its page, scenario and attribute map from the
 * defaults of the sealed base. Some events also implement a CommonCustomAttributeEvents subtype
 * alongside the base.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.CommonCustomAttributeEvents
import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * The customAttr default is evaluated once per object, so each event gets its own mutable map, and
 * anything written into it stays on that singleton for later uses.
 */
sealed class CreatePasswordPageEvents(
    override val id: String,
    override val name: String,
    override val page: Page = CreatePasswordPages.CreatePasswordPage,
    override val scenario: Scenario? = UserSettingScenario.CreatePasswordScenario,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Event {

    //Page Exposure Event
    data object CreatePasswordPageExposure :
        CreatePasswordPageEvents(
            "200000572",
            "createPasswordPageExposure"
        )

    /**
     * Overrides the default page, so this event is reported against UserSettingPage while keeping
     * the create-password scenario.
     */
    data object ClickPassword :
        CreatePasswordPageEvents(
            "200000568",
            "clickPassword",
            page = UserSettingPage
        ), CommonCustomAttributeEvents.PasswordEvent

    data object UserClickBack :
        CreatePasswordPageEvents(
            "200000573",
            "userClickBack"
        ), CommonCustomAttributeEvents.BackEvent

    data object UserClickSubmit :
        CreatePasswordPageEvents(
            "200000574",
            "userClickSubmit"
        ), CommonCustomAttributeEvents.SubmitEvent

    /**
     * Raised for a format error; dismissing it is the separate CloseEvent below.
     */
    data object WrongPasswordFormatErrorMessage :
        CreatePasswordPageEvents(
            "200000577",
            "wrongPasswordFormatErrorMessage"
        )

    data object WrongPasswordFormatErrorMessageDismiss :
        CreatePasswordPageEvents(
            "200000578",
            "wrongPasswordFormatErrorMessageDismiss"
        ), CommonCustomAttributeEvents.CloseEvent

    /**
     * The mismatch error likewise pairs with its own dismiss event just after.
     */
    data object PasswordNotMatchErrorMessage :
        CreatePasswordPageEvents(
            "200000579",
            "passwordNotMatchErrorMessage"
        )

    data object PasswordNotMatchErrorMessageDismiss :
        CreatePasswordPageEvents(
            "200000580",
            "passwordNotMatchErrorMessageDismiss"
        ), CommonCustomAttributeEvents.CloseEvent

    /**
     * Unlike the click and dismiss events, this one implements no CommonCustomAttributeEvents
     * subtype.
     */
    data object PasswordCreatedSuccessfully :
        CreatePasswordPageEvents(
            "200000581",
            "passwordCreatedSuccessfully"
        )

}
