/*
 * Gson model of display hints for a door position sensor: how its battery level is visualized and
 * whether a battery icon is shown.
 */
package com.brabefen.luna.doorpositionsensors.model

import com.brabefen.luna.model.capability.BatteryLevelVisualization
import com.google.gson.annotations.SerializedName

data class DoorPositionSensorUxCapabilitiesResponse(
    @SerializedName("batteryLevelVisualization") val batteryLevelVisualization: BatteryLevelVisualization,
    @SerializedName("showBatteryLevelIcon") val showBatteryLevelIcon: Boolean
)
