/*
 * Binds a section header row in the guest list: the layout binding is created once, and each bind
 * copies the section's title into its text view. The data must be a GuestListItem.SectionItem, or
 * the cast in onBind throws.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellGuestListV2SectionBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier

class SectionViewHolder(itemView: View) : BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>(itemView) {

    private val binding: CellGuestListV2SectionBinding = CellGuestListV2SectionBinding.bind(itemView)

    override fun onBind(listItemModel: ListItemModel<GuestListItemTypeIdentifier, GuestListItem>) {
        binding.sectionTitle.text = (listItemModel.data as GuestListItem.SectionItem).sectionTitle
    }

    companion object {
        /**
         * Layout to inflate for header rows; it must contain sectionTitle.
         */
        const val LAYOUT = R.layout.cell_guest_list_v2_section
    }
}
