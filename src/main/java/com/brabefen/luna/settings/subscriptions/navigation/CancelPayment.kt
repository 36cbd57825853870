/*
 * A serializable value holding one string id, so kotlinx.serialization can encode and decode it.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
data class CancelPayment(val id: String)
