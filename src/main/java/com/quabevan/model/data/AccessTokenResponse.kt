/*
 * Gson maps JSON keys lockID and accessToken onto this lock-token pair.
 */
package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

data class AccessTokenResponse (
    @field:SerializedName("lockID")
    var lockId: String,
    @field:SerializedName("accessToken")
    var accessToken: String
)
