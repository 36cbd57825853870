/*
 * Three lock operating modes, each named in JSON by its lower-case word.
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum HostLockOpModes {
    @SerializedName("normal") NORMAL,
    @SerializedName("vacation") VACATION,
    @SerializedName("privacy") PRIVACY
}
