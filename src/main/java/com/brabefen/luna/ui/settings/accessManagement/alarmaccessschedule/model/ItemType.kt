package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model

import androidx.annotation.IntDef

/**
 * viewTypes to determine list item variations
 */
@IntDef(ItemType.UNSCHEDULED, ItemType.SCHEDULED_RANGE, ItemType.SCHEDULED_WEEKLY)
@Retention(AnnotationRetention.SOURCE)
annotation class ItemType {

    companion object {
        /**
         * The values must stay distinct, because the view holder factory switches on them.
         */
        const val UNSCHEDULED = 1 // Always Access
        const val SCHEDULED_RANGE = 2 // Temporary
        const val SCHEDULED_WEEKLY = 3 // Recurring
    }
}
