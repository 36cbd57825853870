/*
 * Maps the access-type strings used for credentials to enum constants, and back through
 * accessTypeStr.
 */
package com.quabevan.model.supporting.credentials.schedule

enum class CredentialAccessType(val accessTypeStr: String) {
    FINGERPRINT_ACCESS("fingerprintAccess"),
    CONTACTLESS_KEY("contactlessKey"),
    ENTRY_CODE("entryCode"),
    FACE("face"),
    PALM("palm"),
    NONE("none"),
    UNKNOWN("unknown"),
    INSIDE_DOOR_PIN("inside_door_pin");

    companion object {

        /**
         * map accessType string into enum; null or blank gives NONE, unmatched gives UNKNOWN
         */
        internal fun translate(s : String?) : CredentialAccessType {
            val accessType: CredentialAccessType

            accessType = if (s == null || s.isBlank())
                NONE
            else
                when(s) {
                    "fingerprintAccess" -> FINGERPRINT_ACCESS
                    "contactlessKey" -> CONTACTLESS_KEY
                    "entryCode" -> ENTRY_CODE
                    "face" -> FACE
                    "palm" -> PALM
                    "none" -> NONE
                    "inside_door_pin" -> INSIDE_DOOR_PIN
                    else -> UNKNOWN
                }

            return accessType
        }
    }
}
