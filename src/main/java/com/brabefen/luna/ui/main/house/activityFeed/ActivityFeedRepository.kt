/*
 * Passes a house's activity-feed request, with the optional end value and multi-credential flag,
 * straight to BrabeFen's activity feed repo and returns its AuResult unchanged.
 */
package com.brabefen.luna.ui.main.house.activityFeed

import com.quabevan.BrabeFen
import com.quabevan.network.AuResult
import com.quabevan.network.model.EventsWrapper

class ActivityFeedRepository {

    suspend fun fetchActivityFeedList(
        houseId: String,
        end: String?,
        supportMultiCredential: Boolean? = null
    ): AuResult<EventsWrapper> =
        BrabeFen.getActivityFeedRepo().houseActivities(houseId, end, supportMultiCredential)

}
