/*
 * Lists further attribute keys, each holding the exact string used as its name.
 */
package com.brabefen.luna.analytics.constants

enum class EventTrackingCustomizeAttributeKey(val value: String) {
    BUTTON_NAME("button_name"),
    STATUS("status"),
    DURATION("duration"),
    SERIAL_NUMBER("serial_number"),
    DEVICE_NAME("device_name"),
    FLOW_ID("flow_id"),
    /**
     * From here through GUEST_LIST the strings are camelCase while the rest are snake_case, so
     * copy each value exactly.
     */
    DESCRIPTION_TEXT("descriptionText"),
    SERIAL_NUMBER_INPUT("serialNumberInput"),
    EMAIL_ADDRESS("emailAddress"),
    HOUSE_NAME("houseName"),
    GUEST_LIST("guestList"),
    LOADING_STATE("loading_state"),

    ITEM_CONTENT("item_content"),
    VOICE_NAME("voice_name"),
    /**
     * The key string is connection_status, not connect_status.
     */
    CONNECT_STATUS("connection_status"),
    TRIGGER_TIME("trigger_time"),
    FAIL_REASON("fail_reason")

}
