/*
 * Backs the fixed invite row: it exposes the layout the view factory inflates for INVITE_USER,
 * forwards every tap on the row to the base class through submitClickAction, and binds no data.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier

@StabilityInferred(parameters = 1)
class InviteUserViewHolder(itemView: View) :
    BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>(itemView) {

        companion object {
            const val LAYOUT = R.layout.cell_guest_list_v2_invite
        }

        init {
            itemView.setOnClickListener {
                submitClickAction()
            }
        }

        /**
         * Left empty because InviteUserItem is an object with no fields, so there is nothing to
         * bind.
         */
        override fun onBind(listItemModel: ListItemModel<GuestListItemTypeIdentifier, GuestListItem>) {  }
}
