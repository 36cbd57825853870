/*
 * Serializable singleton object with no fields, so every use encodes the same.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
object SubscriptionContactUs
