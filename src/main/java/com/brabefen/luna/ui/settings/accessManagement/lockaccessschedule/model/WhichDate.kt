/*
 * Chooses whether a date action applies to the start or end date.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model

enum class WhichDate {
    START_DATE,
    END_DATE
}
