/*
 * Gson model of a house: capitalized HouseID and HouseName keys plus nested ImageInfoDto.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class UserHouseInfoDto(
    @SerializedName("HouseID") val houseId: String,
    @SerializedName("HouseName") val houseName: String,
    @SerializedName("imageInfo") val imageInfo: ImageInfoDto
)
