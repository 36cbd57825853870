package com.brabefen.luna.analytics.setupDevicesEvent.model

/**
 *
 * @property pageName name of page
 * @property pageId Id of page
 * @property events map contains list of event
 */
data class SetupDevicesEventModel(
    val pageName: PageName,
    val pageId: PageId,
    val events: Map<EventId, EventName>
)
