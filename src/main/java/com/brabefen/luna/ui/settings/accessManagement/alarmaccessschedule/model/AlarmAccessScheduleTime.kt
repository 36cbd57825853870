package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model

/**
 * One of the times of the Temporary Access schedule
 */
enum class AlarmAccessScheduleTime {
    /**
     * Tells AlarmAccessScheduleTimeFormatter which of the two times is meant.
     */
    START_TIME,
    END_TIME
}
