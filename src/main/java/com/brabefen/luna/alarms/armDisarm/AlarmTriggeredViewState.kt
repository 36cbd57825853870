/*
 * Holds the alarm-triggered screen state; every field has a default, so AlarmTriggeredViewState()
 * is an empty, non-loading state.
 */
package com.brabefen.luna.alarms.armDisarm

import com.brabefen.luna.alarms.model.AlarmHub

data class AlarmTriggeredViewState(
    val alarm: AlarmHub = AlarmHub.default(),
    val triggeredAreas: List<TriggeredSecurityArea> = listOf(),
    val triggeredDevices: List<TriggeredAlarmDevice> = listOf(),
    val fetchingData: Boolean = false
)
