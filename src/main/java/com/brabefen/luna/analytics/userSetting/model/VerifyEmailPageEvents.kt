/*
 * Declares the fixed set of analytics events for the email verification page as singleton objects
 * of one sealed Event type. Each object supplies its own id string and name. The page always
 * defaults to UpdateEmailPages.VerifyEmailPage. Several objects also implement a
 * CommonCustomAttributeEvents interface.
 */
package com.brabefen.luna.analytics.userSetting.model

import com.brabefen.luna.analytics.CommonCustomAttributeEvents
import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.Page
import com.brabefen.luna.analytics.constants.EventTrackingButtonName
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey

/**
 * Being sealed, a `when` over these events can be exhaustive. Unless a subclass overrides it,
 * customAttr defaults to a new empty map for each object.
 */
sealed class VerifyEmailPageEvents(
    override val id: String,
    override val name: String,
    override val page: Page = UpdateEmailPages.VerifyEmailPage,
    override val customAttr: Map<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : Event {
    data object VerifyEmailPageExposure : VerifyEmailPageEvents("200000557", "verifyEmailPageExposure")
    data object UserClickBack : VerifyEmailPageEvents("200000558", "userClickBack"), CommonCustomAttributeEvents.BackEvent
    data object UserClickContinue : VerifyEmailPageEvents("200000559", "userClickContinue"), CommonCustomAttributeEvents.ContinueEvent
    /**
     * This is the only event here that passes its own attribute, mapping BUTTON_NAME to the value
     * of RESEND_EMAIL.
     */
    data object UserClickResend : VerifyEmailPageEvents("200000560", "userClickResend", customAttr = mutableMapOf(
        EventTrackingCustomizeAttributeKey.BUTTON_NAME to EventTrackingButtonName.RESEND_EMAIL.value
    ))
    data object CodeResendPopup : VerifyEmailPageEvents("200000561", "codeResendPopup")
    data object UserClickOk : VerifyEmailPageEvents("200000562", "userClickOk"), CommonCustomAttributeEvents.OkEvent
    data object WrongOtpErrorMessage : VerifyEmailPageEvents("200000563", "wrongOtpErrorMessage")
    data object WrongOtpErrorMessageDismiss : VerifyEmailPageEvents("200000564", "wrongOtpErrorMessageDismiss"), CommonCustomAttributeEvents.CloseEvent
    data object EmailVerifiedSuccessfully : VerifyEmailPageEvents("200000567", "emailVerifiedSuccessfully")
}
