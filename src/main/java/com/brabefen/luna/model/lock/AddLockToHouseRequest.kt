/*
 * Gson request body that adds locks to a house; every property is written under its SerializedName
 * key, so renaming a property leaves the JSON unchanged.
 */
package com.brabefen.luna.model.lock

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, and a single LockID or a LockIDs list can be given.
 */
data class AddLockToHouseRequest(
    @SerializedName("LockID")
    val lockId: String? = null,
    @SerializedName("LockIDs")
    val lockIds: List<String>? = null,
    @SerializedName("LockName")
    val lockName: String? = null,
    @SerializedName("hostHardwareID")
    val hostHardwareId: String? = null,
    @SerializedName("serialNumber")
    val serialNumber: String? = null,
    @SerializedName("houseID")
    val houseId: String? = null,
)
