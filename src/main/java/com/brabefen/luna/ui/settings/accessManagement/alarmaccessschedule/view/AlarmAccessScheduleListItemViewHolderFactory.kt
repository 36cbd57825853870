/*
 * Maps the integer view type of an access schedule row to the view holder that draws it, and hands
 * that holder the row's view.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.ItemType

/**
 * A [ViewHolder] factory that creates variants of [BaseListItemModelViewHolder]
 * for the current access schedules list
 */
class AlarmAccessScheduleListItemViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>> {

    /**
     * The type is expected to be one of the three ItemType constants, and any other value, such as
     * 4, throws IllegalArgumentException.
     */
    override fun createViewHolder(
        @ItemType type: Int,
        itemView: View
    ): BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData> {
        return when (type) {
            // UNSCHEDULED is 1, SCHEDULED_RANGE is 2 and SCHEDULED_WEEKLY is 3, and each constant
            // picks exactly one holder class.
            ItemType.UNSCHEDULED -> AlwaysViewHolder(itemView)
            ItemType.SCHEDULED_RANGE -> TemporaryViewHolder(itemView)
            ItemType.SCHEDULED_WEEKLY -> RecurringViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }
    }
}
