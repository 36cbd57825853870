/*
 * Turns access-level strings into AccessLevel constants. Several strings land on the same
 * constant, and any string that matches nothing becomes UNKNOWN.
 */
package com.quabevan.model.manageduser

enum class AccessLevel {
    OWNER,              // "superuser"
    MANAGER,            // "manager"
    GUEST,              // "user"
    NONE,               // "none"
    KEYPAD_ONLY,        // "keypadOnly"
    RFID_ONLY,          // "contactlessKeyOnly"
    FINGERPRINT_ONLY,   // "fingerprintOnly"
    ALARM_CODE,         // "pin_only"
    /**
     * Not tied to any string of its own: translate returns it for every string that matches no
     * constant below.
     */
    UNKNOWN,            // <default>
    INSIDE_DOOR_PIN_ONLY, // "insideDoorPinOnly"
    FACE_ONLY,            // "faceOnly"
    PALM_ONLY,            // "palmOnly"
    ;

    companion object {
        private const val SUPER_USER_STR = "superuser"
        private const val OWNER_STR = "owner"
        private const val MANAGER_STR = "manager"
        private const val USER_STR = "user"
        private const val GUEST_STR = "guest"
        /**
         * Left public, unlike its neighbours, so that UserAccessibleAlarm can pass it as the
         * default when no access level is given.
         */
        const val NONE_STR = "none"
        private const val KEYPAD_ONLY_STR = "keypadOnly"
        private const val RFID_ONLY_STR = "contactlessKeyOnly"
        private const val FINGERPRINT_ONLY_STR = "fingerprintOnly"
        private const val ALARM_CODE_STR = "pin_only"
        private const val PALM_ONLY_STR = "palmOnly"
        private const val FACE_ONLY_STR = "faceOnly"
        private const val INSIDE_DOOR_PIN_STR = "insideDoorPinOnly"
        /**
         * Has no constant of its own; translate maps it to FINGERPRINT_ONLY.
         */
        private const val ASSOCIATED_PIN_ONLY_FINGERPRINT_STR = "associatedPinToFingerOnly"

        /**
         * Matches the whole string and is case-sensitive, so "owner" and "superuser" both give
         * OWNER, "Owner" or "" gives UNKNOWN, and "user" or "guest" gives GUEST.
         */
        internal fun translate(str: String) = when(str) {
            SUPER_USER_STR -> OWNER
            OWNER_STR -> OWNER
            MANAGER_STR -> MANAGER
            USER_STR -> GUEST
            GUEST_STR -> GUEST
            NONE_STR -> NONE
            KEYPAD_ONLY_STR -> KEYPAD_ONLY
            RFID_ONLY_STR -> RFID_ONLY
            FINGERPRINT_ONLY_STR -> FINGERPRINT_ONLY
            ALARM_CODE_STR -> ALARM_CODE
            PALM_ONLY_STR -> PALM_ONLY
            FACE_ONLY_STR -> FACE_ONLY
            INSIDE_DOOR_PIN_STR -> INSIDE_DOOR_PIN_ONLY
            ASSOCIATED_PIN_ONLY_FINGERPRINT_STR -> FINGERPRINT_ONLY
            else -> UNKNOWN
        }
    }
}
