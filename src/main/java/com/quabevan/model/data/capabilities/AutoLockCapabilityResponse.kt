/*
 * Gson maps the JSON strings "timed" and "instant" to these auto-lock modes.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

enum class AutoLockCapabilityResponse {
    @SerializedName("timed") TIMED,
    @SerializedName("instant") INSTANT
}
