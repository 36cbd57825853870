/*
 * Shows one access level choice as a row with a title and a check mark, and forwards taps on the
 * row. The init block sets the row up once: it hides the value text, loads the teal check image,
 * and routes clicks through handleClick to submitClickAction. Each onBind then sets the title text
 * from the level. It also sets the check, the selected and clickable states, and the title's
 * enabled state from the item's attributes.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view

import android.content.Context
import android.content.res.Resources
import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelListItemData

class WindowAccessLevelViewHolder(itemView: View) : BaseListItemModelViewHolder<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>(itemView) {

    private val binding= Gmv2ItemTitleValueLinkBinding.bind(itemView)

    companion object{
        val LAYOUT = R.layout.gmv2_item_title_value_link
        private fun handleClick( viewHolder: WindowAccessLevelViewHolder, v: View?) {

            viewHolder.submitClickAction()
        }
    }

    init {
        binding.valueText.visibility = View.GONE
        binding.valueImage.setImageDrawable(resources.getDrawable(R.drawable.ic_check_teal, context.theme))
        binding.root.setOnClickListener { handleClick(this,it) }
    }

    override fun onBind(listItemModel: ListItemModel<WindowAccessLevelItemIdentifier, out WindowAccessLevelListItemData>) {
        // This cast throws ClassCastException if the row's data is any other
        // WindowAccessLevelListItemData subtype.
        val itemData = listItemModel.data as WindowAccessLevelListItemData.AccessLevelItemData

        binding.title.text = when (itemData.level) {
            WindowAccessLevel.NONE -> resources.getString(R.string.acccess_level_none)
            WindowAccessLevel.GUEST -> resources.getString(R.string.access_level_guest)
            WindowAccessLevel.OWNER -> resources.getString(R.string.access_level_owner)
        }

        // INVISIBLE keeps the check's space, unlike GONE, so titles stay lined up whether or not a
        // row is selected.
        binding.valueImage.visibility = if (itemData.attributes.isSelected) View.VISIBLE else View.INVISIBLE
        binding.root.isSelected = itemData.attributes.isSelected
        binding.root.isClickable = itemData.attributes.isSelectable
        // A selected row keeps its title enabled even when it cannot be selected. For example,
        // isSelectable false with isSelected true still gives an enabled title.
        binding.title.isEnabled = itemData.attributes.isSelectable || itemData.attributes.isSelected

    }

}
