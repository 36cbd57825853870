/*
 * Maps each supported setup-resource device version to a lowercase version string, the only data
 * an entry carries. Entries are grouped by device family but sorted as text, so ordinal order is
 * not numeric version order: lock_version_10 comes before lock_version_2. Several entries share a
 * string with another entry, so a lookup that scans values() for a matching version returns
 * whichever entry is declared first.
 */
package com.brabefen.luna.constants

enum class SetupResourcesDeviceVersions(val version: String) {
    ALARM_CONTACT_INDOOR_VERSION_1("alarm_contact_indoor_version_1"),
    ALARM_CONTACT_OUTDOOR_VERSION_1("alarm_contact_outdoor_version_1"),
    ALARM_KEYFOB_VERSION_1("alarm_keyfob_version_1"),
    ALARM_KEYPAD_VERSION_1("alarm_keypad_version_1"),
    ALARM_PIR_INDOOR_VERSION_1("alarm_pir_indoor_version_1"),
    ALARM_PIR_OUTDOOR_VERSION_1("alarm_pir_outdoor_version_1"),
    ALARM_RF_BUTTON_VERSION_1("alarm_rf_button_version_1"),
    ALARM_SHOCK_SENSOR_VERSION_1("alarm_shock_sensor_version_1"),
    ALARM_SIREN_INDOOR_VERSION_1("alarm_siren_indoor_version_1"),
    ALARM_SIREN_OUTDOOR_VERSION_1("alarm_siren_outdoor_version_1"),
    ALARM_SMOKE_SENSOR_VERSION_1("alarm_smoke_sensor_version_1"),
    ALARM_VERSION_1("alarm_version_1"),
    BRIDGE_VERSION_1("bridge_version_1"),
    BRIDGE_VERSION_4("bridge_version_4"),
    BRIDGE_VERSION_5("bridge_version_5"),
    DOORBELL_V4("doorbell_v4"),
    DOORBELL_V6("doorbell_v6"),
    DPS_VERSION_1("dps_version_1"),
    KEYPAD_VERSION_1("keypad_version_1"),
    KEYPAD_VERSION_3("keypad_version_3"),
    KEYPAD_VERSION_4("keypad_version_4"),
    LOCK_VERSION_1("lock_version_1"),
    LOCK_VERSION_10("lock_version_10"),
    LOCK_VERSION_1001("lock_version_1001"),
    LOCK_VERSION_1002("lock_version_1002"),
    LOCK_VERSION_1003("lock_version_1003"),
    /**
     * Its string is lock_version_1005, and no LOCK_VERSION_1005 entry exists, so this entry is the
     * one that carries that value.
     */
    MATRIX_MODULE_SETUP_VERSION("lock_version_1005"),
    LOCK_VERSION_1006("lock_version_1006"),
    LOCK_VERSION_1007("lock_version_1007"),
    LOCK_VERSION_1008("lock_version_1008"),
    LOCK_VERSION_12("lock_version_12"),
    LOCK_VERSION_14("lock_version_14"),
    LOCK_VERSION_15("lock_version_15"),
    LOCK_VERSION_16("lock_version_16"),
    LOCK_VERSION_17("lock_version_17"),
    LOCK_VERSION_2("lock_version_2"),
    LOCK_VERSION_2201("lock_version_2201"),
    LOCK_VERSION_2204("lock_version_2204"),
    LOCK_VERSION_2205("lock_version_2205"),
    SAHARA_LOCK_VERSION("lock_version_2206"),
    DOOR_POSITION_SENSOR_LOCK_VERSION("lock_version_2207"),
    LOCK_VERSION_2208("lock_version_2208"),
    LOCK_VERSION_2209("lock_version_2209"),
    LOCK_VERSION_3("lock_version_3"),
    LOCK_VERSION_4("lock_version_4"),
    LOCK_VERSION_5("lock_version_5"),
    LOCK_VERSION_6("lock_version_6"),
    LOCK_VERSION_7("lock_version_7"),
    LOCK_VERSION_9("lock_version_9"),
    WA_HUB_VERSION_1("wa_hub_version_1"),
    WA_REMOTE_VERSION_1("wa_remote_version_1"),
    WA_ZIGBEE_MODULE_VERSION_1("wa_zigbee_module_version_1"),
    /**
     * Same string as LOCK_VERSION_17, so a first-match lookup on "lock_version_17" yields
     * LOCK_VERSION_17 rather than this entry.
     */
    TERRAFORMA_LOCK_VERSION("lock_version_17"),
    /**
     * Duplicates the string of LOCK_VERSION_2208, with the same first-match effect.
     */
    DENTRO_LOCK_VERSION("lock_version_2208"),
    KALAHARI_LOCK_VERSION("lock_version_2210"),
    /**
     * Duplicates the string of LOCK_VERSION_2209, and its semicolon ends the entry list.
     */
    CERES_LOCK_VERSION("lock_version_2209");
}
