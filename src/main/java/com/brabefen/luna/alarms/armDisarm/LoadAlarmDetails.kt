package com.brabefen.luna.alarms.armDisarm

// Alarm hub details of the current alarm, fetched with the stored credentials.
private suspend fun AlarmDashboardViewModel.loadAlarmDetails() = fetchAlarmDetails(alarmId, credentials)
