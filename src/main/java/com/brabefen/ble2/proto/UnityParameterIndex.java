/*
 * Names each lock setting and pairs it with the one-byte key used on the wire, with lookups in
 * both directions. fromIndex turns a received key back into a constant, and fromString turns a
 * configuration name into one. Both lookups return UNDEFINED for anything they do not recognise,
 * so callers check for that constant instead of null. fromArray gathers constants into an EnumSet
 * for the set-taking methods of UnitySettings.
 */
package com.brabefen.ble2.proto;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Lock setting parameters, each carrying the byte key used when talking to the lock.
 */
public enum UnityParameterIndex {
    /**
     * UNDEFINED carries key 0, and fromIndex maps 0 back to UNDEFINED through its default branch.
     */
    UNDEFINED((byte) 0),
    /**
     * Constants are not in key order, e.g. WRONG_CODE (0x04) comes after SHUTDOWN_TIMER (0x07).
     * EnumSet and EnumMap iterate in this declaration order, not by key.
     */
    VOLUME((byte) 0x01),
    LANGUAGE((byte) 0x05),
    SHUTDOWN_TIMER((byte) 0x07),
    WRONG_CODE((byte) 0x04),
    OPERATING_MODE((byte) 0x08),
    INDICATOR_LIGHT((byte) 0x0D),
    ONE_TOUCH_LOCK((byte) 0x0B),
    DELIVERY_MODE((byte) 0x20),
    LOW_BATTERY_UNLOCK((byte) 0x1F),
    BLOCKING_USERCODE_IN_SECURE((byte) 0x1E),
    OLD_KEYTAG((byte) 0x1D),
    HANDING_LOCK((byte) 0x22),
    VACATION_MODE((byte) 0x23),
    LIGHT((byte) 0x24),
    DOORBELL_VOLUME((byte) 0x21),
    RINGTONE((byte) 0x25),
    RELOCK((byte) 0x02),
    ;

    private final byte value;

    UnityParameterIndex(byte value) {
        this.value = value;
    }

    public byte getLockCommKey(){
        return value;
    }

    /**
     * Duplicates collapse because the result is an EnumSet, and no arguments give an empty set. A
     * null element makes EnumSet throw NullPointerException.
     */
    public static Set<UnityParameterIndex> fromArray(UnityParameterIndex... parameterIndices) {
        Set<UnityParameterIndex> indices = EnumSet.noneOf(UnityParameterIndex.class);
        Collections.addAll(indices, parameterIndices);
        return indices;
    }

    // DOORBELL_VOLUME and RINGTONE keys map to their own parameters here
    public static UnityParameterIndex fromIndex(byte index) {
        // Each case must match the key passed to that constant's constructor above. A new constant
        // needs a case here too, or its key will come back as UNDEFINED.
        switch(index){
            case 0x01: return VOLUME;
            case 0x05: return LANGUAGE;
            case 0x07: return SHUTDOWN_TIMER;
            case 0x04: return WRONG_CODE;
            case 0x08: return OPERATING_MODE;
            case 0x0D: return INDICATOR_LIGHT;
            case 0x0B: return ONE_TOUCH_LOCK;
            case 0x20: return DELIVERY_MODE;
            case 0x1F: return LOW_BATTERY_UNLOCK;
            case 0x1E: return BLOCKING_USERCODE_IN_SECURE;
            case 0x1D: return OLD_KEYTAG;
            case 0x22: return HANDING_LOCK;
            case 0x23: return VACATION_MODE;
            case 0x24: return LIGHT;
            case 0x21: return DOORBELL_VOLUME;
            case 0x25: return RINGTONE;
            case 0x02: return RELOCK;
            default: return UNDEFINED;
        }
    }

    public static UnityParameterIndex fromString(@NonNull String unityParameterName) {
        // Switching on a null name throws NullPointerException. Any unlisted name returns
        // UNDEFINED, including a constant's own enum name such as "VOLUME".
        switch(unityParameterName){
            case "UNITY_AUDIO_VOLUME": return VOLUME;
            case "UNITY_LANGUAGE": return LANGUAGE;
            case "UNITY_SHUTDOWN_TIME": return SHUTDOWN_TIMER;
            case "UNITY_WRONG_CODE_LIMIT": return WRONG_CODE;
            case "UNITY_OPERATING_MODE": return OPERATING_MODE;
            case "UNITY_INSIDE_LED": return INDICATOR_LIGHT;
            case "UNITY_ONE_TOUCH_LOCKING": return ONE_TOUCH_LOCK;
            case "UNITY_PARAM_DELIVERY_BOX": return DELIVERY_MODE;
            case "UNITY_PARAM_LOW_BATTERY_UNLOCK": return LOW_BATTERY_UNLOCK;
            case "UNITY_PARAM_BLOCKING_USERCODE_IN_SECURE": return BLOCKING_USERCODE_IN_SECURE;
            case "UNITY_PARAM_OLD_KEYTAG": return OLD_KEYTAG;
            case "UNITY_PARAM_HAND_LOCK": return HANDING_LOCK;
            case "UNITY_PARAM_VACATION_MODE": return VACATION_MODE;
            case "UNITY_PARAM_LIGHT": return LIGHT;
            case "UNITY_PARAM_DOORBELL_VOLUME": return DOORBELL_VOLUME;
            case "UNITY_PARAM_RINGTONE": return RINGTONE;
            case "UNITY_RELOCK_ENABLED": return RELOCK;
            default: return UNDEFINED;
        }
    }
}
