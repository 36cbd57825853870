/*
 * Identifies the Always, Recurring and Temporary rows in the schedule list.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model

enum class WindowAccessScheduleItemIdentifier {
    ID_ALWAYS, ID_RECURRING, ID_TEMPORARY
}
