/*
 * Lists the button labels, each carrying its display text as the value that gets tracked.
 */
package com.brabefen.luna.analytics.constants

enum class EventTrackingButtonName(val value: String) {
    BACK("Back"),
    SUBMIT("Submit"),
    PRESS_X("Press \u201CX\u201D"), //Press “X”
    PASSWORD("Password"),
    CONTINUE("Continue"),
    OK("Ok"),
    RESEND_EMAIL("Resend Email"),
    UPDATE_EMAIL("Update Email")
}
