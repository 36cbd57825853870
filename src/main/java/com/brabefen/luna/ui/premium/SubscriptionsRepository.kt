/*
 * Serves subscription data through the injected API wrapper. The auth token call passes straight
 * through to the wrapper. Availability is looked up first in an in-memory map, keyed by user ID or
 * device serial, and on a miss it is fetched from the API, with a failed result turned into null.
 */
package com.brabefen.luna.ui.premium

import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.valueOrNull
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository handling subscriptions availability.
 */

@Singleton
class SubscriptionsRepository @Inject constructor(
    private val api: BrabeFenAPIClientWrapper
) {

    /**
     * Lookups by user ID and by device serial are kept in separate maps, so the same string can
     * have different entries in each.
     */
    private val availabilityByUser: HashMap<String, SubscriptionsAvailability> = hashMapOf()
    private val availabilityByDevice: HashMap<String, SubscriptionsAvailability> = hashMapOf()

    suspend fun getSubscriptionsAuthToken(): AuResult<String> {
        return api.getSubscriptionAuthToken()
    }

    suspend fun getSubscriptionsAvailability(userID: String): SubscriptionsAvailability? {

        if (this.availabilityByUser.containsKey(userID)) {
            return this.availabilityByUser[userID]
        }

        // The API call takes no user ID, so this fetch is not specific to the user that was
        // checked in the map.
        val result = api.getSubscriptionsAvailability()
        return result.valueOrNull()
    }

    suspend fun getSubscriptionsAvailabilityForDevice(serial: String): SubscriptionsAvailability? {

        if (this.availabilityByDevice.containsKey(serial)) {
            return this.availabilityByDevice[serial]
        }

        // Unlike the user path, the serial is passed to the API, and a failed result becomes null
        // through valueOrNull.
        val result = api.getSubscriptionsAvailability(serial)
        return result.valueOrNull()
    }
}
