/*
 * Declares the suspend reads for a doorbell, a DVR video event and premium subscriptions, which
 * each source below implements.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail

import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.premium.PremiumSubscription

interface DoorbellEventDetailDataSource {
    suspend fun getDoorbell(deviceID: String): Doorbell?
    suspend fun getDoorbellDvrUrl(id: String, dvrid: String): DvrVideoEvent?
    suspend fun getSubscriptions(): List<PremiumSubscription>
}
