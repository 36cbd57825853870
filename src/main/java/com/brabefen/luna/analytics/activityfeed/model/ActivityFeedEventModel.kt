/*
 * Groups one page's name, its id and the mapping from event ids to event names.
 */
package com.brabefen.luna.analytics.activityfeed.model

data class ActivityFeedEventModel(
    val pageName: PageName,
    val pageId: PageId,
    val events: Map<EventId, EventName>
)
