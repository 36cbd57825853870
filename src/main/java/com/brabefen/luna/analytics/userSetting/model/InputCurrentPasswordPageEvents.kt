/*
 * Defines the analytics events for the current-password input page as a closed set of singleton
 * objects. Each object fixes a numeric-string id and a camelCase name, and inherits this page and
 * the password-creation scenario by default. The back, submit and error-dismiss events also take
 * on the shared back, submit and close event interfaces.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.CommonCustomAttributeEvents
import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.common.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * Default arguments are evaluated on each constructor call, so each data object gets its own
 * customAttr map. Because the objects are singletons, any entry put into that map stays for the
 * life of the process.
 */
sealed class InputCurrentPasswordPageEvents(
    private val eventId: String,
    private val eventName: String,
    override val page: Page = CreatePasswordPages.InputCurrentPasswordPage,
    override val scenario: Scenario? = UserSettingScenario.CreatePasswordScenario,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
): Event {
    /**
     * id and name read the private constructor values, so a subclass can set them only through the
     * constructor.
     */
    override val id: String
        get() = eventId
    override val name: String
        get() = eventName

    /**
     * When user views Input Current Password Page
     */
    data object InputCurrentPasswordPageExposure : InputCurrentPasswordPageEvents(
        eventId = "200000569",
        eventName = "inputCurrentPasswordPageExposure"
    )

    /**
     * User click back button
     */
    data object UserClickBack : InputCurrentPasswordPageEvents(
        eventId = "200000570",
        eventName = "userClickBack"
    ), CommonCustomAttributeEvents.BackEvent

    /**
     * User submit current password to create new password
     */
    data object UserClickSubmit : InputCurrentPasswordPageEvents(
        eventId = "200000571",
        eventName = "userClickSubmit"
    ), CommonCustomAttributeEvents.SubmitEvent

    /**
     * Show error message when user input wrong current password
     */
    data object WrongCurrentPasswordErrorMessage : InputCurrentPasswordPageEvents(
        eventId = "200000575",
        eventName = "wrongCurrentPasswordErrorMessage"
    )

    /**
     * User close error message when input wrong current password
     */
    data object WrongCurrentPasswordErrorMessageDismiss : InputCurrentPasswordPageEvents(
        eventId = "200000576",
        eventName = "wrongCurrentPasswordErrorMessageDismiss"
    ), CommonCustomAttributeEvents.CloseEvent

}
