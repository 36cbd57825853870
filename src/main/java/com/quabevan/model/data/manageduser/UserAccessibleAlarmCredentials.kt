/*
 * Gson-mapped alarm credential; keyFobId reads the JSON key keyFobID, so renaming the property
 * keeps the mapping.
 */
package com.quabevan.model.data.manageduser

import com.google.gson.annotations.SerializedName

data class UserAccessibleAlarmCredentials (
    @SerializedName("type") val type: String,
    @SerializedName("pincode") val pincode: String,
    @SerializedName("pin") val pin: String,
    @SerializedName("keyFobID") val keyFobId: String
)
