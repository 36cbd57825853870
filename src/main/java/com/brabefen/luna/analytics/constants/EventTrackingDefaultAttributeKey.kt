/*
 * Lists attribute keys for context about the user, install, session, region, device, app, carrier
 * and time, rather than any single action.
 */
package com.brabefen.luna.analytics.constants

/**
 * DefaultAttributeKey
 */
enum class EventTrackingDefaultAttributeKey(val value: String) {
    DEFAULT_KEY_USER_ID("user_id"),
    DEFAULT_KEY_INSTALL_ID("install_id"),
    DEFAULT_KEY_START_TIME("start_time"),
    DEFAULT_KEY_SYSTEM_LANGUAGE("system_language"),
    DEFAULT_KEY_SESSION_ID("session_id"),
    DEFAULT_KEY_APP_BRAND("app_brand"),
    DEFAULT_KEY_REGION("region"),
    DEFAULT_KEY_PLATFORM("platform"),
    /**
     * A value can differ from its constant name: manufacturer is sent as phone_manufacturer.
     */
    DEFAULT_KEY_MANUFACTURER("phone_manufacturer"),
    DEFAULT_KEY_PHONE_MODEL("phone_model"),
    DEFAULT_KEY_APP_VERSION("app_version"),
    DEFAULT_KEY_OS_VERSION("os_version"),
    DEFAULT_KEY_CARRIER("carrier"),
    DEFAULT_KEY_TIMESTAMP("timestamp")
}
