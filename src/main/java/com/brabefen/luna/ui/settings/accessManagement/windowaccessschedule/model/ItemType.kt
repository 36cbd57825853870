/*
 * Source-only IntDef that lists the three schedule row kinds as plain ints. Lint can then check
 * annotated int values against 1, 2 and 3.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model

import androidx.annotation.IntDef

@IntDef(
    ItemType.UNSCHEDULED,
    ItemType.SCHEDULED_RANGE,
    ItemType.SCHEDULED_WEEKLY
)
@Retention(AnnotationRetention.SOURCE)
annotation class ItemType {
    companion object{
        const val UNSCHEDULED = 1
        const val SCHEDULED_RANGE = 2
        const val SCHEDULED_WEEKLY = 3
    }
}
