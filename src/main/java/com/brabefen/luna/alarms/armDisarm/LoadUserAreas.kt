package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.AuResult

// User areas of the current alarm, fetched with the stored credentials.
private suspend fun AlarmDashboardViewModel.loadUserAreas(): AuResult<List<SecurityArea>> =
    fetchUserAreas(alarmId, credentials)
