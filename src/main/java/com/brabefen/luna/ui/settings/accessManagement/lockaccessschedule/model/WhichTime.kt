/*
 * Chooses whether a time action applies to the start or end time.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model

enum class WhichTime {
    START_TIME,
    END_TIME
}
