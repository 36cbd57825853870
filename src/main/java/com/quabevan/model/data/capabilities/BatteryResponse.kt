/*
 * Battery types from JSON; an unlisted string makes Gson yield null, not UNKNOWN.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

enum class BatteryResponse {
    @SerializedName("AA") AA,
    @SerializedName("CR123") CR123,
    UNKNOWN
}
