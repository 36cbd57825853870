/*
 * Gives each tracked button a fixed label, read through value and attached to analytics events as
 * the button name; CloseEvent, for one, attaches the PRESS_X label.
 */
package com.brabefen.luna.analytics.registration.model

enum class ButtonName(val value: String) {
    OK("Ok"),
    BACK("Back"),
    CONTINUE("Continue"),
    SUBMIT("Submit"),
    NONE("None"),
    SKIP("Skip"),
    CANCEL("Cancel"),
    /**
     * This label and the next two contain typographic curly quotes rather than ASCII quotes, so
     * any text matched against them must use the same characters.
     */
    PRESS_X("Press “X”"),
    TRY_AGAIN("Press “Try Again”"),
    CONTACT_US("Press “ContactUs”"),
    RESEND_SMS("ResendSMS"),
    RESEND_BY_WHATSAPP("Resend By WhatsApp"),
    TRY_VOICE_CALL("Try Voice Call"),
    AGREE("Agree"),
    DISAGREE("Disagree"),
    CANT_LOGIN("Can't Login"),
    BACK_TO_HOME_PAGE("Back to Home Page"),
    CHECK("Check"),
    UNCHECK("Uncheck"),
    GOOGLE("Google"),
    WECHAT("Wechat"),
    LINKED_ACCOUNT("Linked Account"),
    LINKED("Linked"),
    CREATE_PASSWORD("Create Password"),
    DELINK_ANYWAY("Delink Anyway")
}
