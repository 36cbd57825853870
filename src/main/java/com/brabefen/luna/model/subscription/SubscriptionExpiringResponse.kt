/*
 * Wraps the list of expiring subscriptions found under the JSON key subscriptions.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName

data class SubscriptionExpiringResponse(
    @SerializedName("subscriptions")
    val subscriptions: List<SubscriptionExpiringDetail>,
)
