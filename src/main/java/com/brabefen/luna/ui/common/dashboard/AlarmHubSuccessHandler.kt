/*
 * Handles a successful alarm hub fetch by publishing the hub to the view model's
 * mutableAlarmHubDetails, then returning that same hub to the caller.
 */
package com.brabefen.luna.ui.common.dashboard

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.utils.AuResult

class AlarmHubSuccessHandler(
    private val model: StatusDashboardViewModel
) : (AuResult.Success<AlarmHub>) -> AlarmHub? {
    override fun invoke(res: AuResult.Success<AlarmHub>): AlarmHub? {
        model.mutableAlarmHubDetails.value = res.value
        return res.value
    }
}
