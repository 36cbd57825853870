/*
 * Marks whether a date is the start or end of a schedule.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model

enum class WaAccessScheduleDate {
    START_DATE, END_DATE
}
