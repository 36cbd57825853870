/*
 * Gson model for the sensor's settings, which holds only its mode.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.google.gson.annotations.SerializedName

data class DoorPositionSensorSettings(
    @SerializedName("mode") val mode: DoorPositionSensorMode
)
