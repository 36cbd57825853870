/*
 * Picks which view holder to build for the lock access schedule list from a number for the view
 * type. Each holder binds its own layout to the view it is given. So the caller must inflate the
 * layout that matches the same number.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData

@StabilityInferred(parameters = 1)
class LockAccessScheduleListItemViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>> {
    override fun createViewHolder(
        type: Int,
        itemView: View
    ): BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData> {
        // Mapping: 1 gives AlwaysViewHolder, 2 gives TemporaryViewHolder and 3 gives
        // RecurringViewHolder. Any other number, such as 0 or 4, throws instead of falling back to
        // a default holder.
        return when (type) {
            1 -> AlwaysViewHolder(itemView)
            2 -> TemporaryViewHolder(itemView)
            3 -> RecurringViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }
    }
}
