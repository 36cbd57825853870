/*
 * Hands announcement alert calls straight to the injected API client wrapper and returns its
 * AuResult unchanged, with no caching or extra handling.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.model.announcement.AnnouncementAlertResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class AnnouncementAlertRepository @Inject constructor(val apiClient: BrabeFenAPIClientWrapper) {

    suspend fun getAnnouncementAlert(): AuResult<AnnouncementAlertResponse> {
        return apiClient.getAnnouncementAlert()
    }

    /**
     * Confirming carries no payload, so the AuResult reports only success or failure.
     */
    suspend fun confirmAnnouncementAlert(): AuResult<Unit> {
        return apiClient.confirmAnnouncementAlert()
    }

}
