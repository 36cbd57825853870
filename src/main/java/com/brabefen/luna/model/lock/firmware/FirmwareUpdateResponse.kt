/*
 * Gson wrapper for the updateInfo array, holding one FirmwareUpdateInfo entry per element.
 */
package com.brabefen.luna.model.lock.firmware

import com.google.gson.annotations.SerializedName

data class FirmwareUpdateResponse(
    @SerializedName("updateInfo")
    val updateInfo: List<FirmwareUpdateInfo>
)
