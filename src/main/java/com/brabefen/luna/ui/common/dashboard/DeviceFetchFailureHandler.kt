/*
 * Handles a failed device fetch by logging the error's localized message and returning an empty
 * list, so callers always receive a list.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.utils.AuResult

object DeviceFetchFailureHandler : (AuResult.Failure) -> List<AAEDevice> {
    override fun invoke(res: AuResult.Failure): List<AAEDevice> {
        StatusDashboardViewModel.logger.error("Failed to fetch devices: ${res.error.localizedMessage}")
        return emptyList()
    }
}
