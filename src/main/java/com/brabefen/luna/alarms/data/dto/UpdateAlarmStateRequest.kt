/*
 * Gson request body with area IDs under key areaIDs and a nullable inhibitDevices list.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class UpdateAlarmStateRequest(
    @SerializedName("areaIDs") val areaIds: List<String>,
    @SerializedName("inhibitDevices") val inhibitDevices: List<String>?
)
