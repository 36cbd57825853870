/*
 * Calibration modes read from JSON; UNKNOWN has no annotation, so Gson matches it only by its name
 * UNKNOWN.
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum Calibration {
    @SerializedName("singleTurn")
    SINGLE_TURN,
    @SerializedName("multiTurn")
    MULTI_TURN,
    UNKNOWN
}
