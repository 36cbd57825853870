/*
 * Pairs a timestamp with a list of CloudStorageEvent entries, which are serialized together as one
 * object.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class CloudStorageLogsResponse(
    val timestamp: Long,
    val events: List<CloudStorageEvent>
)
