/*
 * Gson model of a house's state: its id, read from "houseID", and its resources.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class HouseStateDto(
    @SerializedName("houseID")
    val houseId: String,
    @SerializedName("resources")
    val resources: List<HouseResourceResponse>
)
