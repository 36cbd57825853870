/*
 * Nullable doorbell details that an Event exposes through eventDoorbell.
 */
package com.quabevan.network.model

@Suppress("unused")
data class EventDoorbell(
    val dvrID: String?,
    val videoUploadProgress: String?,
    val videoAvailable: Boolean?,
    val contentToken: String?
)
