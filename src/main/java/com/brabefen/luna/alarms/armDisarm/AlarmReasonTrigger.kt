package com.brabefen.luna.alarms.armDisarm

/**
 * Lists the kinds of trigger that can set off the alarm.
 */
enum class AlarmReasonTrigger {
    FIRE,
    PANIC,
    SILENT_PANIC,
    ALARM_DEVICE,
    REMOTE,
    TAMPER,
    SHOCK_DETECTED
}
