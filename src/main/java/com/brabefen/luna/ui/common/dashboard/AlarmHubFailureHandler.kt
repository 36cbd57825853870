/*
 * Handles a failed alarm hub fetch by logging the error's localized message through the dashboard
 * view model's logger, then yielding null.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.utils.AuResult

object AlarmHubFailureHandler : (AuResult.Failure) -> AlarmHub? {
    override fun invoke(res: AuResult.Failure): AlarmHub? {
        StatusDashboardViewModel.logger.error("Failed to fetch alarm hub: ${res.error.localizedMessage}")
        return null
    }
}
