/*
 * Enumerates the guest list row view types; both view factories turn an integer view type into a
 * constant by its ordinal position here.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.model

enum class GuestListItemTypeIdentifier {
    INVITE_USER,
    SECTION,
    USER_OWNER,
    USER_GUEST,
    USER_PIN_ONLY,
    USER_ALARM_PIN_ONLY,
    USER_RFID_ONLY,
    USER_FINGERPRINT_ONLY,
    USER_INVITED,
    USER_INSIDE_DOOR_PIN_ONLY,
    USER_FACE_ONLY,
    USER_PALM_ONLY
}
