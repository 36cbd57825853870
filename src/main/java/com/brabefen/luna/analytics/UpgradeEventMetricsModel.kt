/*
 * Holds one upgrade metric: an optional user ID and an event name, serialized as "user_id" and
 * "event".
 */
package com.brabefen.luna.analytics

import com.google.gson.annotations.SerializedName

data class UpgradeEventMetricsModel(
    @SerializedName("user_id") val userId: String?,
    @SerializedName("event") val event: String,
)
