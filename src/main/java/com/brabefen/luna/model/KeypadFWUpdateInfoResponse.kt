/*
 * Holds the firmware version string that Gson reads from the "version" JSON field.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class KeypadFWUpdateInfoResponse(
    @SerializedName("version")
    val version : String
)
