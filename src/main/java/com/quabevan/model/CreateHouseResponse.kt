/*
 * Gson fills these properties from the JSON keys HouseName, HouseID and users.
 */
package com.quabevan.model

import com.google.gson.annotations.SerializedName

data class CreateHouseResponse (
    @SerializedName("HouseName") var houseName: String,
    @SerializedName("HouseID") var houseId: String,
    @SerializedName("users") var users: Map<String, String>
)
