/*
 * Gson-parsed server reply saying whether the serial matched a nearby lock, whether it is
 * registered, and whether the current user owns it.
 */
package com.quabevan.network.model.provisoning

import com.google.gson.annotations.SerializedName

data class AdvertisingLockIdsMatchResponse(
    @SerializedName("matched")
    val matched: Boolean,
    @SerializedName("registered")
    val registered: Boolean,
    @SerializedName("isOwner")
    val isOwner: Boolean
)
