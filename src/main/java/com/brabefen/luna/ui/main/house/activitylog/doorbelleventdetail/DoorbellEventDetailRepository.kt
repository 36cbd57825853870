/*
 * Sends doorbell lookups to the local source, and DVR and subscription requests to the remote
 * source, each wrapped in Dispatchers.IO. The constructor is private, so getInstance is the only
 * way to get a repository. getInstance creates one lazily and keeps it in the companion object.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail

import androidx.core.util.Preconditions

import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.premium.PremiumSubscription

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoorbellEventDetailRepository private constructor(
    doorbellEventDetailLocalDataSource: DoorbellEventDetailDataSource,
    doorbellEventDetailRemoteDataSource: DoorbellEventDetailDataSource
) : DoorbellEventDetailDataSource {
    /**
     * checkNotNull throws NullPointerException for a null source, so a bad argument fails at
     * construction rather than on first use.
     */
    private val localDataSource: DoorbellEventDetailDataSource =
        Preconditions.checkNotNull(doorbellEventDetailLocalDataSource)
    private val remoteDataSource: DoorbellEventDetailDataSource =
        Preconditions.checkNotNull(doorbellEventDetailRemoteDataSource)

    companion object {
        // This field is neither volatile nor synchronized; it holds the first repository created.
        private var instance: DoorbellEventDetailRepository? = null

        fun getInstance(doorbellEventDetailLocalDataSource: DoorbellEventDetailDataSource,
                        doorbellEventDetailRemoteDataSource: DoorbellEventDetailDataSource): DoorbellEventDetailRepository {
            // Arguments are used only on the first call; later calls with different sources still
            // get the instance built from the first pair.
            if (instance == null) {
                instance = DoorbellEventDetailRepository(doorbellEventDetailLocalDataSource, doorbellEventDetailRemoteDataSource)
            }
            return instance!!
        }
    }

    override suspend fun getDoorbell(deviceID: String): Doorbell? {
        // A null from the local source is returned as is, with no remote fallback.
        return withContext(Dispatchers.IO) {
            localDataSource.getDoorbell(deviceID)
        }
    }

    override suspend fun getDoorbellDvrUrl(id: String, dvrid: String): DvrVideoEvent? {
        // Any exception from the remote source propagates to the caller uncaught.
        return withContext(Dispatchers.IO) {
            remoteDataSource.getDoorbellDvrUrl(id, dvrid)
        }
    }

    override suspend fun getSubscriptions(): List<PremiumSubscription> {
        return withContext(Dispatchers.IO) {
            remoteDataSource.getSubscriptions()
        }
    }
}
