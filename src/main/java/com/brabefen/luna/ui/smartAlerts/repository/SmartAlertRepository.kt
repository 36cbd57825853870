/*
 * Thin repository that forwards smart-alert requests for one device to the API client wrapper and
 * returns its AuResult unchanged.
 */
package com.brabefen.luna.ui.smartAlerts.repository

import com.brabefen.luna.model.schedule.SmartAlert
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject

class SmartAlertRepository @Inject constructor(private val mApi: BrabeFenAPIClientWrapper) {

    suspend fun getSmartAlerts(deviceId: String): AuResult<List<SmartAlert>> =
        mApi.getSmartAlerts(deviceId)
}
