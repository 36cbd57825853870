package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model

/**
 * One of the dates of the Temporary Access schedule
 */
enum class AlarmAccessScheduleDate {
    /**
     * Tells AlarmAccessScheduleDateFormatterFun which of the two dates is meant.
     */
    START_DATE,
    END_DATE
}
