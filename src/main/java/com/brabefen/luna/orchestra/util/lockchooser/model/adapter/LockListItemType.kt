package com.brabefen.luna.orchestra.util.lockchooser.model.adapter

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Type of view holder for recycler view of lock chooser
 */
@IntDef(
        LockListItemType.HOUSE,
        LockListItemType.LOCK
)
/**
 * With SOURCE retention the IntDef only drives lint checks. At runtime type is a plain Int.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LockListItemType
{
    companion object
    {
        /** View Holder for a [HouseKey] */
        const val HOUSE = 1

        /** View holder for a [Lock] */
        const val LOCK = 2
    }
}
