/*
 * Lists the row kinds an access control item reports through its type property, covering user
 * details, titles, schedules and the lock, window actuator and alarm credential kinds named here.
 */
package com.brabefen.luna.ui.settings.accessManagement.model

enum class AccessControlModelType {
    TYPE_USER_DETAILS,
    TYPE_TITLE,
    TYPE_SCHEDULE,
    TYPE_ACCESS,
    TYPE_CAMERA,
    TYPE_ENTRYCODE,
    TYPE_RFID,
    TYPE_FINGERPRINT,
    TYPE_WA_ACCESS,
    TYPE_WA_SCHEDULE,
    TYPE_WA_ACCESS_DEVICE,
    TYPE_FACE,
    TYPE_PANDORA_FINGERPRINT,
    TYPE_ALARM_ACCESS,
    TYPE_ALARM_SCHEDULE,
    TYPE_ALARM_SECURITY_AREAS,
    TYPE_ALARM_KEY_FOB,
    TYPE_ALARM_CODE,
    TYPE_SEND_ALARM_CODE,
    TYPE_400_BIO_FINGERPRINT,
    TYPE_OMNI_ACCESS,
    TYPE_INSIDE_DOOR_PIN,
    TYPE_PALM
}
