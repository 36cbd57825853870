/*
 * Serializable value holding one lock id, so kotlinx.serialization can encode it.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VsOverviewSubscriptions(
    val lockId: String
)
