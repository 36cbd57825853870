/*
 * Wraps the firmware update details that Gson reads from the nested "updateInfo" JSON object.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class KeypadFWUpdateResponse(
    @SerializedName("updateInfo")
    val updateInfo:KeypadFWUpdateInfoResponse
)
