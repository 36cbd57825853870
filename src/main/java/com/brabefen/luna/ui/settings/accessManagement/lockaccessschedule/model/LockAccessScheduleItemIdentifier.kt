/*
 * Identifies which of the three schedule rows a list item is.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model

enum class LockAccessScheduleItemIdentifier {
    ID_ALWAYS,
    ID_RECURRING,
    ID_TEMPORARY
}
