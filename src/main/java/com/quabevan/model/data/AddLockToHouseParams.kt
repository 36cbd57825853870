/*
 * Gson-mapped house, serial number, lock IDs and name; JSON keys mix cases (houseID, LockIDs), and
 * lockIds may be null.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

data class AddLockToHouseParams (
    @field:SerializedName("houseID")
    val houseId: String,
    @field:SerializedName("serialNumber")
    val serialNumber: String,
    @field:SerializedName("LockIDs")
    val lockIds: List<String>?,
    @field:SerializedName("LockName")
    val lockName: String
)
