/*
 * Modes of automatic locking, each read from and written to JSON by Gson as the lowercase string
 * in its annotation.
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum AutoLockCapability {

    @SerializedName("timed")
    TIMED,
    @SerializedName("instant")
    INSTANT,
    @SerializedName("scheduled")
    SCHEDULED,
    @SerializedName("enabled")
    ENABLED,
    @SerializedName("none")
    NONE
}
