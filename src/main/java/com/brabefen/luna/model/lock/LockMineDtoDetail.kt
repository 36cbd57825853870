/*
 * Gson-mapped lock details: name, user type and MAC address, plus the ID and name of the house it
 * belongs to.
 */
package com.brabefen.luna.model.lock

import com.google.gson.annotations.SerializedName

/**
 * The keys mix capitalised and camelCase forms, so each must match the JSON exactly.
 */
data class LockMineDtoDetail(
    @SerializedName("LockName")
    val lockName: String? = null,
    @SerializedName("UserType")
    val userType: String? = null,
    @SerializedName("macAddress")
    val macAddress: String? = null,
    @SerializedName("HouseID")
    val houseID: String? = null,
    @SerializedName("HouseName")
    val houseName: String? = null,
)
