/*
 * Marks whether a time is the start or end of a schedule.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model

enum class WaAccessScheduleTime {
    START_TIME, END_TIME
}
