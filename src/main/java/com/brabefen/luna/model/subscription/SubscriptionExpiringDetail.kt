/*
 * Models one expiring subscription read by Gson, with JSON keys mapped through SerializedName.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionExpiringDetail(
    @SerializedName("deviceID")
    val deviceId: String,
    @SerializedName("expiredTimestamp")
    val expiredTimestamp: Long,
    @SerializedName("productCode")
    val productCode: String,
) {
    /**
     * Declared in the body, so equals, hashCode and copy leave this and expiredDate out.
     */
    var lockName: String? = null
    var expiredDate: String? = null
}
