/*
 * Builds the access schedule view holder for an integer view type, wrapping the item view it is
 * given. Any type outside the three known ones throws IllegalArgumentException instead of falling
 * back to a default.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData

class WindowAccessScheduleListItemViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>> {

    override fun createViewHolder(
        type: Int,
        itemView: View
    ): BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData> {

        // 1 = always, 2 = temporary, 3 = recurring
        return when (type) {
            // Each holder binds its own layout, so the item view must come from that holder's
            // LAYOUT. The temporary and recurring holders also cast the bound schedule to their
            // own subtype, so items of each type must carry the matching schedule.
            1 -> AlwaysViewHolder(itemView)
            2 -> TemporaryViewHolder(itemView)
            3 -> RecurringViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }
    }
}
