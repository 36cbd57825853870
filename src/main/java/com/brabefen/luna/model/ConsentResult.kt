/*
 * Gson maps a consent answer into an approved flag, a list of document strings and a list of
 * Consent values.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class ConsentResult(
        @SerializedName("approved") val approved: Boolean,
        @SerializedName("documents") val documents: List<String>,
        @SerializedName("optional") val optional: List<Consent>
)
