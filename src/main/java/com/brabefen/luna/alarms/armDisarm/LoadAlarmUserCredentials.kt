package com.brabefen.luna.alarms.armDisarm

// Credentials of the given user for the current alarm.
private suspend fun AlarmDashboardViewModel.loadAlarmUserCredentials(userId: String) =
    getAlarmUserCredentials(userId, alarmId)
