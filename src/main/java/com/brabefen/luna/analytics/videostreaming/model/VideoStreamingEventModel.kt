/*
 * Pairs a page's name and id with its EventId-to-EventName map.
 */
package com.brabefen.luna.analytics.videostreaming.model

data class VideoStreamingEventModel(
    val pageName: PageName,
    val pageId: PageId,
    val events: Map<EventId, EventName>
)
