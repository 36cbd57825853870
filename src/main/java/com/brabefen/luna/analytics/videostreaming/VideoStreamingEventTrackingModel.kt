/*
 * Holds optional details for one video-streaming analytics event; each field defaults to null or
 * false, so a caller sets only the fields that event uses.
 */
package com.brabefen.luna.analytics.videostreaming

import com.brabefen.luna.analytics.videostreaming.model.EventId

data class VideoStreamingEventTrackingModel(
    val eventId: EventId? = null,
    val isStartPage: Boolean = false,
    val serialNumber: String? = null,
    val deviceName: String? = null,
    val status: String? = null,
    val isDurationTracking: Boolean = false,
    val quickReplyContent: String? = null,
    val voiceName: String? = null,
    val failReason: String? = null,
    val isConnectSuccess: Boolean? = null
)
