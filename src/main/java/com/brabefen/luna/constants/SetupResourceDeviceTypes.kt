/*
 * Lists the device kinds found in setup-resource data. Each entry's @SerializedName gives the
 * exact lowercase string that Gson reads and writes, so the Kotlin names can differ from the wire
 * values.
 */
package com.brabefen.luna.constants

import com.google.gson.annotations.SerializedName

/**
 * Device types of the setup resources; Gson maps the serialized type strings onto these entries.
 */
enum class SetupResourceDeviceTypes {
    @SerializedName("lock") LOCK,
    @SerializedName("doorbell") DOORBELL,
    @SerializedName("keypad") KEYPAD,
    @SerializedName("bridge") BRIDGE,
    @SerializedName("alarm") ALARM,
    @SerializedName("chime") CHIME,
    /**
     * The "wa_" prefix groups the window-actuator parts, but the Kotlin names drop it, so search
     * by serialized string, not by entry name.
     */
    @SerializedName("wa_hub") WINDOW_ACTUATOR_HUB,
    @SerializedName("wa_zigbee_module") WINDOW_ZIGBEE_MODULE,
    @SerializedName("wa_remote") WINDOW_ACTUATOR_REMOTE,
    @SerializedName("wa_actuator") WINDOW_ACTUATOR,
    @SerializedName("alarm_contact_indoor") INDOOR_CONTACT,
    @SerializedName("alarm_contact_outdoor") OUTDOOR_CONTACT,
    @SerializedName("alarm_shock_sensor") BREAK_IN_SENSOR,
    @SerializedName("alarm_rf_button") BUTTON,
    @SerializedName("alarm_keypad") ALARM_KEYPAD,
    @SerializedName("alarm_keyfob") KEYFOB,
    @SerializedName("alarm_pir_indoor") INDOOR_MOTION_SENSOR,
    @SerializedName("alarm_pir_outdoor") OUTDOOR_MOTION_SENSOR,
    @SerializedName("alarm_siren_indoor") INDOOR_SIREN,
    @SerializedName("alarm_siren_outdoor") OUTDOOR_SIREN,
    @SerializedName("alarm_smoke_sensor") SMOKE_SENSOR,
    /**
     * Serialized as "dps". Gson sets the field to null for a string that matches no entry.
     */
    @SerializedName("dps") DOOR_POSITION_SENSOR

}
