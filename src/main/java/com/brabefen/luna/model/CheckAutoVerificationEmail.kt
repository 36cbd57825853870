/*
 * Gson maps the JSON "verified" boolean into this one-field data class.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class CheckAutoVerificationEmail(
        @SerializedName("verified") val verified: Boolean
)
