/*
 * Serves doorbells from the local database through DoorbellRepository. Both network-only calls
 * throw UnsupportedOperationException, so callers must send those requests to another source.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail

import com.brabefen.luna.model.premium.PremiumSubscription
import com.brabefen.luna.repository.DoorbellRepository

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DoorbellEventDetailLocalDataSource @Inject constructor(
    private val doorbellRepository: DoorbellRepository
) : DoorbellEventDetailDataSource {
    /**
     * The return type is taken from doorbellRepository.doorbellFromDB rather than declared here.
     */
    override suspend fun getDoorbell(deviceID: String) =
        doorbellRepository.doorbellFromDB(deviceID)

    /**
     * This narrows the interface's nullable return to non-null, but the method always throws.
     */
    override suspend fun getDoorbellDvrUrl(id: String, dvrid: String): DvrVideoEvent {
        // Not supported in local
        throw UnsupportedOperationException()
    }

    override suspend fun getSubscriptions(): List<PremiumSubscription> {
        // Not supported in local
        throw UnsupportedOperationException()
    }
}
