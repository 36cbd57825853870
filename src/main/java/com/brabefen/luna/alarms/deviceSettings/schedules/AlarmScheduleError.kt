/*
 * Names which schedule operation failed (delete, save or load), carried by the Error view state.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

enum class AlarmScheduleError {
    DELETE, SAVE, LOAD
}
