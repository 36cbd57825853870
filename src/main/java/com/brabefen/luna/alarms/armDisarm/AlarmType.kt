/*
 * Lists the three alarm kinds: plain alarm, panic alarm and fire alarm.
 */
package com.brabefen.luna.alarms.armDisarm

enum class AlarmType {
    ALARM, PANIC_ALARM, FIRE_ALARM
}
