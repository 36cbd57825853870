package com.brabefen.luna.alarms.armDisarm

// Devices of the current alarm.
private suspend fun AlarmDashboardViewModel.loadAlarmDevices() = fetchAlarmDevices(alarmId)
