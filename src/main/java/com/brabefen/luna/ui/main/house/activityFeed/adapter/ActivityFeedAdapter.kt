/*
 * Shows the activity feed as a mixed list of date headers and events. The BaseEntity subtype at
 * each position picks view type 1 or 2, and that type maps to DateOnMultiItem or EventOnMultiItem,
 * which create and bind the row.
 */
package com.brabefen.luna.ui.main.house.activityFeed.adapter

import com.chad.library.adapter4.BaseMultiItemAdapter

internal class ActivityFeedAdapter: BaseMultiItemAdapter<BaseEntity>() {

    companion object {
        @Deprecated("This will not be accessible once the multi type is removed")
        const val DATE_TYPE = 1
        @Deprecated("This will not be accessible once the multi type is removed")
        const val EVENT_TYPE = 2

        private fun resolveViewType(position: Int, events: List<BaseEntity>): Int {
            // Because BaseEntity is sealed, this when must cover every subtype, so adding a
            // subtype requires a matching case here.
            return when (events[position]) {
                is BaseEntity.DateEntity -> DATE_TYPE
                is BaseEntity.EventEntity -> EVENT_TYPE
            }
        }
    }

    init {
        addItemType(DATE_TYPE, DateOnMultiItem())
            .addItemType(EVENT_TYPE, EventOnMultiItem())
            .onItemViewType { position, events -> resolveViewType(position, events) }

    }
}
