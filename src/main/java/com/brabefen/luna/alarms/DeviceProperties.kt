/*
 * Collects the string keys for device properties in one object, covering arm modes, volumes,
 * sirens, RF options, areas, users, PINs and credentials. The values are the exact key strings, so
 * spelling and case must match wherever they are looked up.
 */
package com.brabefen.luna.alarms

/**
 * Internal, so visible only within this module.
 */
internal object DeviceProperties {
    const val UNSET_ARM_MODE = "unsetArmMode"
    const val FULL_ARM_MODE = "fullArmMode"
    const val PART_ARM_MODE = "partArmMode"
    const val STROBE_ENABLED = "strobeEnabled"
    const val SILENT_ALARM_ENABLED = "silentAlarmEnabled"
    const val TAMPER_ENABLED = "tamperEnabled"
    const val FINAL_EXIT_ENABLED = "finalExitEnabled"
    const val FORCE_ARM = "forceArm"
    const val STICK_TO_ALL_AREAS = "stickToAllAreas"
    const val FOLLOWER_ENABLED = "followerEnabled"
    const val COMFORT_LED_ENABLED = "comfortLedEnabled"
    const val CHIME = "chime"
    const val CHIME_VOLUME = "chimeVolume"
    const val AREA_ARM = "areaArm"
    const val AREA_DISARM = "areaDisarm"
    /**
     * The exact letter case in values such as "areaIDs" and "keyFobID" must be preserved.
     */
    const val AREA_IDS = "areaIDs"
    const val SENSITIVITY = "sensitivity"
    const val RF_KEYPAD_QUICKSET = "rfKeypadQuickset"
    const val RF_JAM_DETECTION = "rfJamDetection"
    const val RF_SUPERVISION_ENABLED = "rfSupervisionEnabled"
    /**
     * These two keys hold different strings, so they cannot be swapped for each other.
     */
    const val RF_SUPERVISORY_ENABLED = "rfSupervisoryEnabled"
    const val TYPE = "type"
    const val NAME = "name"
    const val LOCATION = "location"
    const val KEY_FOB_ID = "keyFobID"
    const val VOLUME = "volume"
    const val USER_ID = "userID"
    const val PIN = "pin"
    const val REED_ENABLED = "reedEnabled"
    const val ENTRY_EXIT_TONE_ENABLED = "entryExitToneEnabled"
    const val TROUBLE_VOLUME = "troubleVolume"
    const val SIREN_VOLUME = "sirenVolume"
    const val PANIC_ALARM_ENABLED = "panicAlarmEnabled"
    /**
     * The constant name differs from its value, which is "credentials".
     */
    const val USER_CREDENTIALS = "credentials"
    const val WHITE_LED_ENABLED = "whiteLEDEnabled"
    const val PROXIMITY_WAKEUP_ENABLED = "proximityWakeupEnabled"
    const val TIME_FOR_ACTIVATION = "timeForActivation"
}
