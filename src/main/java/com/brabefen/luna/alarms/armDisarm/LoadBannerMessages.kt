package com.brabefen.luna.alarms.armDisarm

// Dynamic banner messages of the current alarm.
private suspend fun AlarmDashboardViewModel.loadBannerMessages() = fetchBannerMessages(alarmId)
