/*
 * Builds the view holders for the alarm access level list: a view type of 1 yields an
 * AlarmAccessLevelViewHolder on the given item view, and any other type throws.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelListItemData

class AlarmAccessLevelListItemViewHolderFactory
    : ViewHolderFactory<BaseListItemModelViewHolder<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>> {
    override fun createViewHolder(type: Int, itemView: View): BaseListItemModelViewHolder<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData> =
        when (type) {
            // Type 1 is the only type mapped here, so an adapter using this factory must report 1
            // for every row; for example, type 2 ends in IllegalArgumentException.
            1 -> AlarmAccessLevelViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }
}
