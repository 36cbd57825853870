/*
 * Holds three string lists that Gson fills from the JSON keys forgot_password, sign_in and
 * sign_up.
 */
package com.brabefen.luna.model.country

import com.google.gson.annotations.SerializedName

data class CountryCodeResponse(
    @SerializedName("forgot_password")
    val forgotPassword: List<String>,
    @SerializedName("sign_in")
    val signIn: List<String>,
    @SerializedName("sign_up")
    val signUp: List<String>
)
