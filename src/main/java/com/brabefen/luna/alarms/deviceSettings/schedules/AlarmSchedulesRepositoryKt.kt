/*
 * Extension functions that pull the alarm fields out of a ScheduledAction.Action, used by
 * AlarmSchedulesRepository when it maps fetched schedules.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms_cameras_common.schedules.ScheduledAction

/**
 * Away maps to FULL_ARM and home maps to PARTIAL_ARM. Any non-alarm action gives null, which makes
 * getSchedules skip the entry.
 */
fun ScheduledAction.Action.toArmStateRequest(): ArmStateRequest? {
    return when (this) {
        is ScheduledAction.Action.AlarmArmAway -> ArmStateRequest.FULL_ARM
        is ScheduledAction.Action.AlarmArmHome -> ArmStateRequest.PARTIAL_ARM
        is ScheduledAction.Action.AlarmDisarm -> ArmStateRequest.DISARM
        else -> null
    }
}

fun ScheduledAction.Action.toAlarmId(): String? {
    return when (this) {
        is ScheduledAction.Action.AlarmArmAway -> alarmID
        is ScheduledAction.Action.AlarmArmHome -> alarmID
        is ScheduledAction.Action.AlarmDisarm -> alarmID
        else -> null
    }
}

/**
 * Converting to a set drops duplicate area IDs. Non-alarm actions give an empty set rather than
 * null.
 */
fun ScheduledAction.Action.toAreaIdSet(): Set<String> {
    return when (this) {
        is ScheduledAction.Action.AlarmArmAway -> areaIDs.toSet()
        is ScheduledAction.Action.AlarmArmHome -> areaIDs.toSet()
        is ScheduledAction.Action.AlarmDisarm -> areaIDs.toSet()
        else -> emptySet()
    }
}
