/*
 * Binds one access-level row: a title for its level and a check image shown only when the row is
 * selected. Clicks go to submitClickAction.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view

import android.view.View

import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelListItemData

class LockAccessLevelViewHolder(itemView: View) : BaseListItemModelViewHolder<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>(itemView) {

    private val binding = Gmv2ItemTitleValueLinkBinding.bind(itemView)

    init {
        // Hidden once here because onBind never sets the value text.
        binding.valueText.visibility = View.GONE
        binding.valueImage.setImageDrawable(resources.getDrawable(R.drawable.ic_check_teal, context.theme))
        // setOnClickListener makes the root clickable, but onBind runs later and resets
        // isClickable from isSelectable.
        binding.root.setOnClickListener { onItemClick(this@LockAccessLevelViewHolder, it) }
    }

    override fun onBind(listItemModel: ListItemModel<LockAccessLevelItemIdentifier, out LockAccessLevelListItemData>) {
        // A permissions row reaching this holder would throw ClassCastException; the factory's
        // type mapping keeps that from happening.
        val data = listItemModel.data as LockAccessLevelListItemData.AccessLevelItemData
        binding.title.text = resources.getString(when (data.level) {
            LockAccessLevel.NONE -> R.string.acccess_level_none
            LockAccessLevel.GUEST -> R.string.access_level_guest
            LockAccessLevel.OWNER -> R.string.access_level_owner
        })
        // INVISIBLE keeps the image's space, so the row layout does not shift when the selection
        // moves.
        binding.valueImage.visibility = if (data.attributes.isSelected) View.VISIBLE else View.INVISIBLE
        binding.root.isSelected = data.attributes.isSelected
        binding.root.isClickable = data.attributes.isSelectable
        // A row that is selected but not selectable still shows an enabled title.
        binding.title.isEnabled = data.attributes.isSelectable || data.attributes.isSelected
    }

    companion object {

        const val LAYOUT = R.layout.gmv2_item_title_value_link

        private fun onItemClick(holder: LockAccessLevelViewHolder, view: View) {
            holder.submitClickAction()
        }
    }
}
