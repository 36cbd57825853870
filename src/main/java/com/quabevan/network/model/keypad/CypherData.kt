/*
 * Gson-mapped pair of optional strings read from the JSON keys "low" and "high".
 */
package com.quabevan.network.model.keypad

import com.google.gson.annotations.SerializedName

data class CypherData(
    @SerializedName("low")
    val low: String?,
    @SerializedName("high")
    val high: String?
)
