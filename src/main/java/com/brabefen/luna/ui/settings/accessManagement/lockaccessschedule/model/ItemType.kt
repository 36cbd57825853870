/*
 * Int constants for the three schedule row kinds, with a lint-checked annotation that limits an
 * annotated int to them.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * With SOURCE retention, the annotation is checked only at compile time and is not kept in
 * bytecode.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ItemType.UNSCHEDULED, ItemType.SCHEDULED_RANGE, ItemType.SCHEDULED_WEEKLY)
annotation class ItemType {
    companion object {
        const val UNSCHEDULED = 1
        /**
         * Each constant is chained from the previous one, giving 1, 2 and 3.
         */
        const val SCHEDULED_RANGE = UNSCHEDULED + 1
        const val SCHEDULED_WEEKLY = SCHEDULED_RANGE + 1
    }
}
