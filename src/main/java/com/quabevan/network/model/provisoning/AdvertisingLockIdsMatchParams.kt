/*
 * Gson request body that sends a serial number together with the nearby lock IDs under the key
 * LockIDs.
 */
package com.quabevan.network.model.provisoning

import com.google.gson.annotations.SerializedName

data class AdvertisingLockIdsMatchParams(
    @SerializedName("serialNumber")
    val serialNumber: String,
    @SerializedName("LockIDs")
    val lockIds: List<String>
)
