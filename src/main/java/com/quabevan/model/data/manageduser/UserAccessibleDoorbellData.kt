/*
 * Gson-mapped doorbell a user can reach; the SerializedName keys, not property names, must match
 * the JSON.
 */
package com.quabevan.model.data.manageduser

import com.google.gson.annotations.SerializedName

data class UserAccessibleDoorbellData (
    @SerializedName("doorbellID") val doorbellId: String,
    @SerializedName("doorbellName") val doorbellName: String,
    @SerializedName("accessLevel") val accessLevel: String
)
