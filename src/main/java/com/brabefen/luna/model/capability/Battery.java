/*
 * Battery types mapped to JSON strings; NONE maps to "None" and UNKNOWN to "UNKNOWN", and Gson
 * matches these spellings exactly.
 */
package com.brabefen.luna.model.capability;

import com.google.gson.annotations.SerializedName;

public enum Battery {

    @SerializedName("AA")
    AA,
    @SerializedName("CR123")
    CR123,
    @SerializedName("YBPR1")
    YBPR1,
    @SerializedName("AAAx2")
    AAAx2,
    @SerializedName("None")
    NONE,
    @SerializedName("UNKNOWN")
    UNKNOWN
}
