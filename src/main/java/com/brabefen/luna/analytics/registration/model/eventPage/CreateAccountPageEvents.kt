/*
 * Declares the analytics events of the create-account registration page as singleton objects under
 * one sealed parent, each fixing an id and name and inheriting the page. The button events fill
 * customAttr with a BUTTON_NAME entry taken from ButtonName, while the rest keep an empty map. The
 * dismiss events also implement Event.CloseEvent, so code that checks for that type can treat them
 * alike.
 */
package com.brabefen.luna.analytics.registration.model.eventPage

import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationPages

/**
 * The customAttr default is built once per object; since each event is a singleton, entries put
 * into that map stay on the event for every later use.
 */
sealed class CreateAccountPageEvents(
    override val id: String,
    override val name: String,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf(),
    override val page: Page = RegistrationPages.CreateAccountPage
) : Event {

    data object RegistrationPrivacyPolicyPopup : CreateAccountPageEvents(
        id = "200000004",
        name = "registrationPrivacyPolicyPopup"
    )

    /**
     * The agree and disagree events differ from the plain popup event only by the BUTTON_NAME
     * value they carry.
     */
    data object RegistrationPrivacyPolicyPopupAgree : CreateAccountPageEvents(
        id = "200000006",
        name = "registrationPrivacyPolicyPopupAgree",
        customAttr = mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.AGREE.value
        )
    )

    data object RegistrationPrivacyPolicyPopUpDisagree : CreateAccountPageEvents(
        id = "200000007",
        name = "registrationPrivacyPolicyPopUpDisagree",
        customAttr = mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.DISAGREE.value
        )
    )

    /**
     * Each error message event has a matching dismiss event whose id is one higher, such as
     * 200000019 and 200000020.
     */
    data object PhoneNumberErrorMessage : CreateAccountPageEvents(
        id = "200000019",
        name = "phoneNumberErrorMessage"
    )

    /**
     * Event.CloseEvent marks this dismiss as a close action in addition to its page.
     */
    data object PhoneNumberErrorMessageDismiss : CreateAccountPageEvents(
        id = "200000020",
        name = "phoneNumberErrorMessageDismiss"
    ), Event.CloseEvent

    data object InvalidEmailErrorMessage : CreateAccountPageEvents(
        id = "200000021",
        name = "invalidEmailErrorMessage"
    )

    data object InvalidEmailErrorMessageDismiss : CreateAccountPageEvents(
        id = "200000022",
        name = "invalidEmailErrorMessageDismiss"
    ), Event.CloseEvent

    data object InvalidPasswordErrorMessage : CreateAccountPageEvents(
        id = "200000023",
        name = "invalidPasswordErrorMessage"
    )

    data object InvalidPasswordErrorMessageDismiss : CreateAccountPageEvents(
        id = "200000024",
        name = "invalidPasswordErrorMessageDismiss"
    ), Event.CloseEvent

    data object CreateAccountFailed : CreateAccountPageEvents(
        id = "200000038",
        name = "createAccountFailed"
    )

    /**
     * The map is passed by position as the third argument, so it becomes customAttr with
     * BUTTON_NAME set to ButtonName.TRY_AGAIN.value.
     */
    data object CreateAccountFailedClickTryAgain : CreateAccountPageEvents(
        id = "200000039",
        name = "createAccountFailedClickTryAgain",
        mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.TRY_AGAIN.value
        )
    )

    /**
     * Same shape as the try-again event, but the BUTTON_NAME value comes from
     * ButtonName.CONTACT_US instead.
     */
    data object CreateAccountFailedClickContactUs : CreateAccountPageEvents(
        id = "200000040",
        name = "createAccountFailedClickContactUs",
        mutableMapOf(
            EventTrackingCustomizeAttributeKey.BUTTON_NAME to ButtonName.CONTACT_US.value
        )
    )
}
