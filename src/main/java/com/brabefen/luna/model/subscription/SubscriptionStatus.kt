/*
 * Holds a Subscriptions list, mapped to the "subscriptions" JSON key for both Gson and
 * kotlinx.serialization.
 */
package com.brabefen.luna.model.subscription

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class SubscriptionStatus(
    @SerializedName("subscriptions")
    val subscriptions: List<Subscriptions>
)
