/*
 * Gson model of a firmware update check: an availability flag plus details for each update.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class FirmwareUpdateResponse(
    @SerializedName("updatesAvailable")
    val updatesAvailable: Boolean,
    @SerializedName("updateDetails")
    val updateDetails: List<UpdateDetails>
)
