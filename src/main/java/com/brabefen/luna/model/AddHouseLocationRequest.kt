/*
 * Gson request body carrying only the name of a new house location.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class AddHouseLocationRequest(
    @SerializedName("locationName")
    val locationName: String
)
