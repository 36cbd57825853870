package com.quabevan.network.model

/**
 * What an activity feed event records, by the key the web service gives it in "action".
 */
enum class EventAction(val key: String) {
    APP_UNLOCK("unlock"),
    APP_LOCK("lock"),
    MANUAL_UNLOCK("manualunlock"),
    MANUAL_LOCK("manuallock"),
    KEYPAD_UNLOCK("pinunlock"),
    ADD_PIN("addpin"),
    REMOVE_PIN("removepin"),
    INVALID_PIN("invalidpin"),
    ADD_USER("adduser"),
    REMOVE_USER("removeuser"),
    CHANGE_ROLE("changerole"),
    UNKNOWN("unknown")
}
