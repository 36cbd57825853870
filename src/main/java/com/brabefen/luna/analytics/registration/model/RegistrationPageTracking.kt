/*
 * Maps each tracked registration page to its page name, page id and allowed events, where each
 * allowed event id is paired with the event name to send. Most pages build that map with events,
 * which pairs every id with the RegistrationEventName constant spelled the same. The third-party
 * phone check instead lists explicit pairs that reuse the plain phone page's event names.
 * CREATE_ACCOUNT and CREATE_ACCOUNT_PAGE share one page name and id but accept different event
 * sets.
 */
package com.brabefen.luna.analytics.registration.model

/**
 * The registration pages that are tracked, each with the events it may send. An event id not
 * listed for a page is rejected by RegistrationTrackingAnalytic.logRegistrationMetric.
 */
enum class RegistrationPageTracking(val value: RegistrationEventModel) {
    /**
     * Every id passed to events needs a RegistrationEventName of the same name. A missing one
     * makes valueOf throw during enum initialization, and then no constant of this class can be
     * used.
     */
    WELCOME_PAGE(
        RegistrationEventModel(
            RegistrationPageName.WELCOME_PAGE,
            RegistrationPageId.WELCOME_PAGE,
            events(
                RegistrationEventId.WELCOME_PAGE_EXPOSURE,
                RegistrationEventId.WELCOME_PAGE_CLICK_CREATE_AN_ACCOUNT,
                RegistrationEventId.SIGN_IN_WELCOME_PAGE_CLICK_ALREADY_HAVE_ACCOUNT
            )
        )
    ),
    /**
     * These event names are also what THIRD_PARTY_VERIFY_PHONE reports, so renaming one of them
     * changes the events of both pages.
     */
    VERIFY_PHONE_PAGE(
        RegistrationEventModel(
            RegistrationPageName.VERIFY_PHONE_PAGE,
            RegistrationPageId.VERIFY_PHONE_PAGE,
            events(
                RegistrationEventId.VERIFY_PHONE_PAGE_EXPOSURE,
                RegistrationEventId.VERIFY_PHOTO_PAGE_CLICK_RESEND_SMS,
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL,
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_RESEND_BY_WHATS_APP,
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_BACK,
                RegistrationEventId.VERIFY_PHONE_PAGE_CLICK_CONTINUE
            )
        )
    ),
    /**
     * Checking and unchecking the email box are two separate ids, so each direction must be listed
     * to be accepted.
     */
    COMPLETE_INFO(
        RegistrationEventModel(
            RegistrationPageName.COMPLETE_INFO,
            RegistrationPageId.COMPLETE_INFO,
            events(
                RegistrationEventId.COMPLETE_INFO_PAGE_EXPOSURE,
                RegistrationEventId.COMPLETE_INFO_PAGE_CLICK_BACK,
                RegistrationEventId.COMPLETE_INFO_PAGE_CLICK_CONTINUE,
                RegistrationEventId.COMPLETE_INFO_PAGE_CHECK_I_WANT_TO_RECEIVE_EMAIL,
                RegistrationEventId.COMPLETE_INFO_PAGE_UNCHECK_I_WANT_TO_RECEIVE_EMAIL
            )
        )
    ),
    /**
     * Only these four ids are accepted here. Adding a click event also needs a same-named
     * RegistrationEventName, since events looks it up by name.
     */
    ALREADY_EXISTED_ACCOUNT(
        RegistrationEventModel(
            RegistrationPageName.ALREADY_EXISTED_ACCOUNT,
            RegistrationPageId.ALREADY_EXISTED_ACCOUNT,
            events(
                RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_EXPOSURE,
                RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_GOOGLE,
                RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_WECHAT,
                RegistrationEventId.ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_BACK_TO_HOME_PAGE
            )
        )
    ),
    /** The third-party sign-in buttons of the create-account page. */
    CREATE_ACCOUNT(
        RegistrationEventModel(
            RegistrationPageName.CREATE_ACCOUNT_PAGE,
            RegistrationPageId.CREATE_ACCOUNT_PAGE,
            events(
                RegistrationEventId.CREATE_ACCOUNT_PAGE_CLICK_GOOGLE,
                RegistrationEventId.CREATE_ACCOUNT_PAGE_CLICK_WECHAT
            )
        )
    ),
    /**
     * Built as explicit pairs rather than through events, because the ids and names differ. Each
     * THIRD_PARTY_VERIFY_PHONE_PAGE id maps to the plain VERIFY_PHONE page's event name. For
     * example, THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_BACK is sent as VERIFY_PHONE_PAGE_CLICK_BACK.
     */
    THIRD_PARTY_VERIFY_PHONE(
        RegistrationEventModel(
            RegistrationPageName.THIRD_PARTY_VERIFY_PHONE_PAGE,
            RegistrationPageId.THIRD_PARTY_VERIFY_PHONE_PAGE,
            mapOf(
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_EXPOSURE to RegistrationEventName.VERIFY_PHONE_PAGE_EXPOSURE,
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_RESEND_SMS to RegistrationEventName.VERIFY_PHOTO_PAGE_CLICK_RESEND_SMS,
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL to RegistrationEventName.VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL,
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_RESEND_BY_WHATS_APP to RegistrationEventName.VERIFY_PHONE_PAGE_CLICK_RESEND_BY_WHATS_APP,
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_BACK to RegistrationEventName.VERIFY_PHONE_PAGE_CLICK_BACK,
                RegistrationEventId.THIRD_PARTY_VERIFY_PHONE_PAGE_CLICK_CONTINUE to RegistrationEventName.VERIFY_PHONE_PAGE_CLICK_CONTINUE
            )
        )
    ),
    /**
     * Goes through events like most pages, so each id's own name is the name sent for it.
     */
    WELCOME_BACK(
        RegistrationEventModel(
            RegistrationPageName.WELCOME_BACK,
            RegistrationPageId.WELCOME_BACK,
            events(
                RegistrationEventId.WELCOME_BACK_PAGE_EXPOSURE,
                RegistrationEventId.WELCOME_BACK_PAGE_CLICK_CONTINUE,
                RegistrationEventId.WELCOME_BACK_PAGE_CLICK_CANT_LOGIN,
                RegistrationEventId.WELCOME_BACK_PAGE_CLICK_BACK_TO_HOME_PAGE
            )
        )
    ),
    /** The privacy policy pop-up shown on the create-account page. */
    CREATE_ACCOUNT_PAGE(
        RegistrationEventModel(
            RegistrationPageName.CREATE_ACCOUNT_PAGE,
            RegistrationPageId.CREATE_ACCOUNT_PAGE,
            events(
                RegistrationEventId.PRIVACY_POLICY_POPUP,
                RegistrationEventId.PRIVACY_POLICY_POPUP_AGREE,
                RegistrationEventId.PRIVACY_POLICY_POP_UP_DISAGREE
            )
        )
    );
}

/** Each event id with the event name of the same constant name. */
private fun events(vararg ids: RegistrationEventId): Map<RegistrationEventId, RegistrationEventName> =
    ids.associateWith { RegistrationEventName.valueOf(it.name) }
