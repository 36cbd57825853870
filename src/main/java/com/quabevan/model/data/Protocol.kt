package com.quabevan.model.data

import com.google.gson.annotations.SerializedName

/**
 * How a user is reached: by e-mail or by phone (text message), as in the "email:"/"phone:"
 * identifiers.
 */
enum class Protocol {
    @SerializedName("email")
    EMAIL,

    @SerializedName("phone")
    PHONE
}
