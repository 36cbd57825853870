/*
 * Serializable data class holding only a house ID, compared by that value.
 */
package com.brabefen.luna.settings.subscriptions.navigation

import kotlinx.serialization.Serializable

@Serializable
data class VideoStreamingCloudVideos(
    val houseId: String
)
