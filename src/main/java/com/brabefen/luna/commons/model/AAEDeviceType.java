/*
 * Maps each supported device kind to the string the server uses, to an int for parceling, to a
 * query string and to a display label. toServerString and fromString convert to and from server
 * strings. writeToParcel and CREATOR carry a value through a Parcel as its ordinal, using fromInt
 * on the way back. toQueryString builds on the overridden toString. The server-string, int and
 * string lookups each fall back to LOCK or "lock" when nothing matches, so unexpected input is
 * read as a lock rather than rejected.
 */
package com.brabefen.luna.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public enum AAEDeviceType implements Parcelable {

    /**
     * Declaration order fixes the ordinals that writeToParcel sends and fromInt reads back, from
     * LOCK at 0 to DOOR_POSITION_SENSOR at 25. Inserting or reordering constants without changing
     * fromInt to match makes parcels come back as the wrong type.
     */
    LOCK,
    DOORBELL,
    KEYPAD,
    BRIDGE,
    DEVICES,
    ALARM_HUB,
    ALARM_KEYPAD,
    EXTERNAL_SIREN,
    INTERNAL_SIREN,
    SMOKE_SENSOR,
    BREAK_IN_SENSOR,
    BUTTON,
    INDOOR_CONTACT,
    OUTDOOR_CONTACT,
    CAMERA,
    WINDOW,
    KEYFOB,
    ALARM_PIR_INDOOR,
    ALARM_PIR_OUTDOOR,
    CHIME,
    WINDOW_ACTUATOR_HUB,
    WINDOW_ACTUATOR_WA,
    WINDOW_ACTUATOR_REMOTE,
    WINDOW_ACTUATOR_SYSTEM,
    MATRIX_MODULE,
    DOOR_POSITION_SENSOR;

    public static final String KEY_DEVICE_TYPE = "com.brabefen.luna:deviceType";

    /**
     * Picks the server name through an explicit switch, so renaming a constant keeps its wire
     * string. Several names differ from the constant: DOORBELL sends "camera", BRIDGE sends
     * "connect" and BREAK_IN_SENSOR sends "alarm_shock_sensor". CAMERA and WINDOW have no case and
     * reach the default, so both send "lock". A null argument throws NullPointerException when the
     * switch reads it.
     */
    public static String toServerString(AAEDeviceType deviceType) {
        String result;

        switch (deviceType) {
            case LOCK:
                result = "lock";
                break;
            case DOORBELL:
                result = "camera";
                break;
            case KEYPAD:
                result = "keypad";
                break;
            case BRIDGE:
                result = "connect";
                break;
            case DEVICES:
                result = "devices";
                break;
            case ALARM_HUB:
                result = "alarm";
                break;
            case ALARM_KEYPAD:
                result = "alarm_keypad";
                break;
            case EXTERNAL_SIREN:
                result = "alarm_siren_outdoor";
                break;
            case INTERNAL_SIREN:
                result = "alarm_siren_indoor";
                break;
            case SMOKE_SENSOR:
                result = "alarm_smoke_sensor";
                break;
            case BREAK_IN_SENSOR:
                result = "alarm_shock_sensor";
                break;
            case BUTTON:
                result = "alarm_rf_button";
                break;
            case INDOOR_CONTACT:
                result = "alarm_contact_indoor";
                break;
            case OUTDOOR_CONTACT:
                result = "alarm_contact_outdoor";
                break;
            case KEYFOB:
                result = "alarm_keyfob";
                break;
            case ALARM_PIR_INDOOR:
                result = "alarm_pir_indoor";
                break;
            case ALARM_PIR_OUTDOOR:
                result = "alarm_pir_outdoor";
                break;
            case CHIME:
                result = "chime";
                break;
            case WINDOW_ACTUATOR_HUB:
                result = "wa_hub";
                break;
            case WINDOW_ACTUATOR_WA:
                result = "wa_actuator";
                break;
            case WINDOW_ACTUATOR_REMOTE:
                result = "wa_remote";
                break;
            case WINDOW_ACTUATOR_SYSTEM:
                result = "wa_system";
                break;
            case DOOR_POSITION_SENSOR:
                result = "door_position_sensor";
                break;
            case MATRIX_MODULE:
                result = "matrix_module";
                break;
            default:
                result = "lock";
        }

        return result;
    }


    /**
     * Turns a parceled ordinal back into a constant. Cases 0 to 25 follow declaration order one
     * for one. Any other int, negative or too large, yields LOCK instead of throwing as an array
     * lookup into values() would.
     */
    public static AAEDeviceType fromInt(@IntRange(from = 0, to = 3) int index) {

        AAEDeviceType result;

        switch (index) {
            case 0:
                result = LOCK;
                break;
            case 1:
                result = DOORBELL;
                break;
            case 2:
                result = KEYPAD;
                break;
            case 3:
                result = BRIDGE;
                break;
            case 4:
                result = DEVICES;
                break;
            case 5:
                result = ALARM_HUB;
                break;
            case 6:
                result = ALARM_KEYPAD;
                break;
            case 7:
                result = EXTERNAL_SIREN;
                break;
            case 8:
                result = INTERNAL_SIREN;
                break;
            case 9:
                result = SMOKE_SENSOR;
                break;
            case 10:
                result = BREAK_IN_SENSOR;
                break;
            case 11:
                result = BUTTON;
                break;
            case 12:
                result = INDOOR_CONTACT;
                break;
            case 13:
                result = OUTDOOR_CONTACT;
                break;
            case 14:
                result = CAMERA;
                break;
            case 15:
                result = WINDOW;
                break;
            case 16:
                result = KEYFOB;
                break;
            case 17:
                result = ALARM_PIR_INDOOR;
                break;
            case 18:
                result = ALARM_PIR_OUTDOOR;
                break;
            case 19:
                result = CHIME;
                break;
            case 20:
                result = WINDOW_ACTUATOR_HUB;
                break;
            case 21:
                result = WINDOW_ACTUATOR_WA;
                break;
            case 22:
                result = WINDOW_ACTUATOR_REMOTE;
                break;
            case 23:
                result = WINDOW_ACTUATOR_SYSTEM;
                break;
            case 24:
                result = MATRIX_MODULE;
                break;
            case 25:
                result = DOOR_POSITION_SENSOR;
                break;
            default:
                result = LOCK;
        }
        return result;
    }

    /**
     * Parses a server type string with exact, case-sensitive matching, since a String switch
     * compares with equals. Null, an unknown string and a change of case all give LOCK: "camera"
     * gives LOCK, while "Camera" gives CAMERA. Both "connect" and "bridge" give BRIDGE, so
     * toServerString(BRIDGE) parses back to BRIDGE.
     */
    public static AAEDeviceType fromString(@Nullable String deviceTypeString) {
        AAEDeviceType result;

        // Checked first because a switch on a null String throws NullPointerException.
        if (deviceTypeString == null) {
            return LOCK;
        }

        switch (deviceTypeString) {
            case "lock":
                result = LOCK;
                break;
            case "doorbell":
                result = DOORBELL;
                break;
            case "keypad":
                result = KEYPAD;
                break;
            case "connect":
            case "bridge":
                result = BRIDGE;
                break;
            case "devices":
                result = DEVICES;
                break;
            case "alarm":
                result = ALARM_HUB;
                break;
            case "alarm_keypad":
                result = ALARM_KEYPAD;
                break;
            case "alarm_siren_outdoor":
                result = EXTERNAL_SIREN;
                break;
            case "alarm_siren_indoor":
                result = INTERNAL_SIREN;
                break;
            case "alarm_smoke_sensor":
                result = SMOKE_SENSOR;
                break;
            case "alarm_shock_sensor":
                result = BREAK_IN_SENSOR;
                break;
            case "alarm_rf_button":
                result = BUTTON;
                break;
            case "alarm_contact_indoor":
                result = INDOOR_CONTACT;
                break;
            case "alarm_contact_outdoor":
                result = OUTDOOR_CONTACT;
                break;
            case "Camera":
                result = CAMERA;
                break;
            case "Window":
                result = WINDOW;
                break;
            case "alarm_keyfob":
                result = KEYFOB;
                break;
            case "alarm_pir_indoor":
                result = ALARM_PIR_INDOOR;
                break;
            case "alarm_pir_outdoor":
                result = ALARM_PIR_OUTDOOR;
                break;
            case "chime":
                result = CHIME;
                break;
            case "wa_hub":
                result = WINDOW_ACTUATOR_HUB;
                break;
            case "wa_actuator":
                result = WINDOW_ACTUATOR_WA;
                break;
            case "wa_remote":
                result = WINDOW_ACTUATOR_REMOTE;
                break;
            case "wa_system":
                result = WINDOW_ACTUATOR_SYSTEM;
                break;
            case "door_position_sensor":
                result = DOOR_POSITION_SENSOR;
                break;
            case "matrix_module":
                result = MATRIX_MODULE;
                break;
            default:
                result = LOCK;
        }
        return result;
    }

    /**
     * Lowercases the overridden toString, not name(), so it yields display labels. EXTERNAL_SIREN
     * gives "outdoor siren" and both PIR constants give "motion sensor". DEVICES, CAMERA, WINDOW
     * and MATRIX_MODULE, which toString does not list, give "augdevice". Only BRIDGE is
     * special-cased, to "connect" instead of "bridge".
     */
    public String toQueryString() {
        switch (this) {

            case BRIDGE:
                return "connect";
            default:
                return this.toString().toLowerCase();
        }
    }

    /**
     * Returns a display label for some constants and a lowercase identifier for others. It is not
     * unique, since ALARM_PIR_INDOOR and ALARM_PIR_OUTDOOR share "Motion Sensor", so it cannot
     * identify a constant; name() still does. Constants without a case fall past the switch to
     * "AugDevice".
     */
    @NonNull
    @Override
    public String toString() {

        switch (this) {
            case EXTERNAL_SIREN:
                return "Outdoor Siren";
            case INTERNAL_SIREN:
                return "Indoor Siren";
            case ALARM_KEYPAD:
                return "Keypad";
            case KEYFOB:
                return "Keyfob";
            case BUTTON:
                return "Button";
            case INDOOR_CONTACT:
                return "Indoor Contact";
            case OUTDOOR_CONTACT:
                return "Outdoor Contact";
            case SMOKE_SENSOR:
                return "Smoke Sensor";
            case BREAK_IN_SENSOR:
                return "Pre Break-In Sensor";
            case ALARM_HUB:
                return "Alarm Hub";
            case ALARM_PIR_OUTDOOR:
            case ALARM_PIR_INDOOR:
                return "Motion Sensor";
            case LOCK:
                return "lock";
            case DOORBELL:
                return "doorbell";
            case KEYPAD:
                return "keypad";
            case BRIDGE:
                return "bridge";
            case CHIME:
                return "chime";
            case WINDOW_ACTUATOR_HUB:
                return "Hub";
            case WINDOW_ACTUATOR_WA:
                return "Window Actuator";
            case WINDOW_ACTUATOR_REMOTE:
                return "Remote";
            case WINDOW_ACTUATOR_SYSTEM:
                return "Window System";
            case DOOR_POSITION_SENSOR:
                return "door_position_sensor";
        }

        return "AugDevice";
    }

    /**
     * Rebuilds a constant from the single int that writeToParcel wrote, passing it through
     * fromInt, so an out-of-range int becomes LOCK.
     */
    public static final Creator<AAEDeviceType> CREATOR = new Creator<AAEDeviceType>() {
        @Override
        public AAEDeviceType createFromParcel(Parcel in) {
            return AAEDeviceType.fromInt(in.readInt());
        }

        @Override
        public AAEDeviceType[] newArray(int size) {
            return new AAEDeviceType[size];
        }
    };

    /**
     * Zero because the parcel holds only an int and no file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly one int, the ordinal, and ignores flags. createFromParcel must read that same
     * single int at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }
}
