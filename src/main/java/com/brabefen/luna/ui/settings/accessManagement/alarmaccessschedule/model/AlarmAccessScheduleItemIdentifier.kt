package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model

/**
 * Identifies each [AlarmAccessScheduleListItemData] item in the list
 */
enum class AlarmAccessScheduleItemIdentifier {
    /**
     * Identifies the Always access schedule
     */
    ID_ALWAYS,

    /**
     * Identifies the Recurring access schedule
     */
    ID_RECURRING,

    /**
     * Identifies the Temporary access schedule
     */
    ID_TEMPORARY,
}
