/*
 * Describes a video by type and optional start and end times.
 */
package com.quabevan.network.model

data class EventVideoInfo(
    val type: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null
)
