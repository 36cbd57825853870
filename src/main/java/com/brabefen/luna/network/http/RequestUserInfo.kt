/*
 * All fields are optional; the name keys are capitalized in JSON while email and region stay
 * lowercase.
 */
package com.brabefen.luna.network.http

import com.google.gson.annotations.SerializedName

data class RequestUserInfo(
    @SerializedName("FirstName") var firstName: String? = null,
    @SerializedName("LastName") var lastName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("region") var region: String? = null
)
