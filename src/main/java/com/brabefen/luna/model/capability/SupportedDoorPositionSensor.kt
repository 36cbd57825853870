/*
 * Gson maps the serialized sensor identifier onto the single DPS1 constant.
 */
package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

enum class SupportedDoorPositionSensor {
    @SerializedName("Fdcbk3Vmq_DPS_1")
    DPS1
}
