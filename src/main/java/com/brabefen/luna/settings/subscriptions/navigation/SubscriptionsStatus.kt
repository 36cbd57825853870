/*
 * Serializable data class holding only a lock ID, compared by that value.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionsStatus(
    val lockId: String
)
