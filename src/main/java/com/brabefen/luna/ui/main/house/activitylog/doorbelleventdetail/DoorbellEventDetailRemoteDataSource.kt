/*
 * Fetches DVR video events and subscriptions from BrabeFenAPIClient on Dispatchers.IO. Doorbell
 * lookup is not served here and always throws UnsupportedOperationException.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail

import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.premium.PremiumSubscription
import com.brabefen.luna.network.http.BrabeFenAPIClient

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class DoorbellEventDetailRemoteDataSource @Inject constructor(

) : DoorbellEventDetailDataSource {
    override suspend fun getDoorbell(deviceID: String): Doorbell? {
        // The exception is thrown inside withContext, so it reaches the caller of getDoorbell.
        return withContext(Dispatchers.IO) {
            // Not supported in remote
            throw UnsupportedOperationException()
        }
    }

    override suspend fun getDoorbellDvrUrl(id: String, dvrid: String): DvrVideoEvent {
        return withContext(Dispatchers.IO) {
            // blockingGet holds this IO thread until the call returns its value, and rethrows any
            // failure into the coroutine.
            BrabeFenAPIClient.getDoorbellDvrUrl(id, dvrid).blockingGet()
        }
    }

    override suspend fun getSubscriptions(): List<PremiumSubscription> {
        return withContext(Dispatchers.IO) {
            // Same blocking pattern as the DVR call; a failed request surfaces as an exception,
            // not an empty list.
            BrabeFenAPIClient.getSubscriptions().blockingGet()
        }
    }
}
