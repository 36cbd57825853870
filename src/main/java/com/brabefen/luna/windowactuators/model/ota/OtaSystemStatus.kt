/*
 * Enum of OTA statuses; SerializedName maps lowercase JSON strings such as "timeout" to constants.
 */
package com.brabefen.luna.windowactuators.model.ota

import com.google.gson.annotations.SerializedName

enum class OtaSystemStatus {
    @SerializedName("upgrading") UPGRADING,
    @SerializedName("success") SUCCESS,
    @SerializedName("timeout") TIMEOUT
}
