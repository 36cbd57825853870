/*
 * Fetches the house activity feed by passing a start, an optional end and an optional lock filter
 * to the REST client and returning its result unchanged.
 */
package com.quabevan.data

import com.quabevan.network.BrabeFenRESTClient
import com.quabevan.network.AuResult
import com.quabevan.network.model.EventsWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository layer — requests run here on Dispatchers.IO, never the main thread.
 */
class ActivityFeedRepo(
    private val client: BrabeFenRESTClient,
) {
    suspend fun houseActivities(start: String, end: String?, isLocked: Boolean? = null): AuResult<EventsWrapper> {
        // The caller suspends until the client call returns. Null end or isLocked values are
        // forwarded as given.
        return withContext(Dispatchers.IO) {
        client.getHouseActivities(start, end, isLocked)
        }
    }
}
