/*
 * Maps a view-type integer to the view holder for one doorbell access-level row. Only type 1 is
 * recognised and yields a DoorbellAccessLevelViewHolder.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemData
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemIdentifier

class DoorbellAccessLevelListItemViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>> {

    override fun createViewHolder(
        type: Int,
        itemView: View
    ): BaseListItemModelViewHolder<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData> = when (type) {
        // Callers must pass 1 for these rows; any other value, such as 2, throws
        // IllegalArgumentException with the message "Type 2 not valid".
        1 -> DoorbellAccessLevelViewHolder(itemView)
        else -> throw IllegalArgumentException("Type $type not valid")
    }

}
