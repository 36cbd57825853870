package com.quabevan.network.model.bridge

import com.google.gson.annotations.SerializedName

/**
 * A sub-item of [GetBridgeResponseBody], describing a connected lock.
 * The information is rudimentary, only giving an id, a lock id, and a MAC address.
 */
data class BasicLockConnectionInformation(
    /**
     * The id of this lock entry
     */
    @SerializedName("_id")
    val id: String?,

    /**
     * The id of the lock
     */
    @SerializedName("LockID")
    val lockId: String?,

    /**
     * The MAC address for the lock this object refers to
     */
    @SerializedName("macAddress")
    val lockMacAddress: String?
)
