/*
 * Lists the analytics event names for registration pages, each holding a camelCase string in
 * value. The entries are grouped by page: an exposure event, then the clicks, checks and unchecks
 * on that page.
 */
package com.brabefen.luna.analytics.registration.model

enum class RegistrationEventName(val value: String) {
    WELCOME_PAGE_EXPOSURE("welcomePageExposure"),
    WELCOME_PAGE_CLICK_CREATE_AN_ACCOUNT("welcomePageClickCreateAnAccount"),
    SIGN_IN_WELCOME_PAGE_CLICK_ALREADY_HAVE_ACCOUNT("signInWelcomePageClickAlreadyHaveAccount"),
    VERIFY_PHONE_PAGE_EXPOSURE("verifyPhonePageExposure"),
    VERIFY_PHOTO_PAGE_CLICK_RESEND_SMS("verifyPhotoPageClickResendSMS"),
    VERIFY_PHONE_PAGE_CLICK_TRY_VOICE_CALL("verifyPhonePageClickTryVoiceCall"),
    VERIFY_PHONE_PAGE_CLICK_RESEND_BY_WHATS_APP("verifyPhonePageClickResendByWhatsApp"),
    VERIFY_PHONE_PAGE_CLICK_BACK("verifyPhonePageClickBack"),
    VERIFY_PHONE_PAGE_CLICK_CONTINUE("verifyPhonePageClickContinue"),
    PRIVACY_POLICY_POPUP("privacyPolicyPopup"),
    PRIVACY_POLICY_POPUP_AGREE("privacyPolicyPopupAgree"),
    /**
     * The constant and its string spell "PopUp" here but "Popup" in the two entries above.
     */
    PRIVACY_POLICY_POP_UP_DISAGREE("privacyPolicyPopUpDisagree"),

    WELCOME_BACK_PAGE_EXPOSURE("welcomeBackPageExposure"),
    WELCOME_BACK_PAGE_CLICK_CONTINUE("welcomeBackPageClickContinue"),
    WELCOME_BACK_PAGE_CLICK_CANT_LOGIN("welcomeBackPageClickCantLogin"),
    WELCOME_BACK_PAGE_CLICK_BACK_TO_HOME_PAGE("welcomeBackPageClickBackToHomePage"),

    /**
     * Strings in this group spell out "completeInformation", and the continue, check and uncheck
     * strings leave out "Page", so a string cannot be built from its constant name.
     */
    COMPLETE_INFO_PAGE_EXPOSURE("completeInformationPageExposure"),
    COMPLETE_INFO_PAGE_CLICK_BACK("completeInformationPageClickBack"),
    COMPLETE_INFO_PAGE_CLICK_CONTINUE("completeInformationClickContinue"),
    COMPLETE_INFO_PAGE_CHECK_I_WANT_TO_RECEIVE_EMAIL("completeInformationCheckIwantToReceiveEmail"),
    COMPLETE_INFO_PAGE_UNCHECK_I_WANT_TO_RECEIVE_EMAIL("completeInformationUncheckIwantToReceiveEmail"),

    /**
     * The strings here use "alreadyExist" while the constants say ALREADY_EXISTED_ACCOUNT.
     */
    ALREADY_EXISTED_ACCOUNT_PAGE_EXPOSURE("alreadyExistPageExposure"),
    ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_GOOGLE("alreadyExistPageClickGoogle"),
    ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_WECHAT("alreadyExistPageClickWechat"),
    ALREADY_EXISTED_ACCOUNT_PAGE_CLICK_BACK_TO_HOME_PAGE("alreadyExistPageClickBackToHomePage"),

    /**
     * The create-account strings use "createAnAccount", and this enum has no exposure entry for
     * that page.
     */
    CREATE_ACCOUNT_PAGE_CLICK_GOOGLE("createAnAccountClickGoogle"),
    CREATE_ACCOUNT_PAGE_CLICK_WECHAT("createAnAccountClickWechat"),
}
