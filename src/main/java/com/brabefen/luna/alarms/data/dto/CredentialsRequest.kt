/*
 * Wraps a list of Credentials under the JSON key credentials.
 */
package com.brabefen.luna.alarms.data.dto

import com.google.gson.annotations.SerializedName

data class CredentialsRequest(
    @SerializedName("credentials")
    val credentials: List<Credentials>
)
