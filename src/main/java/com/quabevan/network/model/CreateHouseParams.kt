/*
 * Wraps a house name, which Gson serializes under the JSON key HouseName.
 */
package com.quabevan.network.model

import com.google.gson.annotations.SerializedName

data class CreateHouseParams(
    @SerializedName("HouseName")
    val houseName: String
)
