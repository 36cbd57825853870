/*
 * Ways a lock can detect its position, mapped to JSON names, with a fallback for unrecognized
 * text.
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum LockPositionDetection {
    @SerializedName("accelerometer") ACCELEROMETER,
    @SerializedName("automatic") AUTOMATIC,
    @SerializedName("mechanicalEncoder") MECHANICAL_ENCODER,
    @SerializedName("magneticEncoder") MAGENETIC_ENCODER,
    /**
     * Has no JSON name; valueOfPosition returns it for any unmatched text.
     */
    UNKNOWN;

    /**
     * Matches exact, case-sensitive text; a null argument throws NullPointerException from the
     * string switch.
     */
    static public LockPositionDetection valueOfPosition(String position) {
        switch (position) {
            case "accelerometer":
                return ACCELEROMETER;
            case "automatic":
                return AUTOMATIC;
            case "mechanicalEncoder":
                return MECHANICAL_ENCODER;
            case "magneticEncoder":
                return MAGENETIC_ENCODER;
            default:
                return UNKNOWN;
        }
    }
}
