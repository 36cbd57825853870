/*
 * Fetches alarm hub details by passing the view model's own alarmId and credentials to
 * fetchAlarmDetails.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.utils.AuResult

class FetchAlarmHubCoroutine(
    private val model: AlarmDashboardViewModel,
) {
    suspend operator fun invoke(): AuResult<AlarmHub> =
        model.fetchAlarmDetails(model.alarmId, model.credentials)
}
