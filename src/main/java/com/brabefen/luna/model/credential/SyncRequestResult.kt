/*
 * Holds a sync result's channel ID and record count, both nullable.
 */
package com.brabefen.luna.model.credential

data class SyncRequestResult(
    val channelID: String?,
    val numRecords: Int?
)
