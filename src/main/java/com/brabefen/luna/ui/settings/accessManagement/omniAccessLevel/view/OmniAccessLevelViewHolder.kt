/*
 * Binds one selectable access level row: the title names the level, a teal check image marks the
 * selected row, and a tap forwards a click action through the base class. The init block runs once
 * per holder, while onBind refreshes the text and state each time a row is reused.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelListItemData

class OmniAccessLevelViewHolder(itemView: View) : BaseListItemModelViewHolder<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>(itemView) {

    private val binding = Gmv2ItemTitleValueLinkBinding.bind(itemView)

    init {

        // Rows show only the check image, never the value text.
        binding.valueText.visibility = View.GONE
        binding.valueImage.setImageDrawable(resources.getDrawable(R.drawable.ic_check_teal, context.theme))

        binding.root.setOnClickListener {
            submitClickAction()
        }
    }

    override fun onBind(listItemModel: ListItemModel<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>) {
        // Unchecked cast: any other data subtype throws ClassCastException.
        val data = listItemModel.data as OmniAccessLevelListItemData.AccessLevelItemData
        binding.title.text = when (data.level) {
            // NONE and GUEST share one label.
            OmniAccessLevel.NONE, OmniAccessLevel.GUEST -> resources.getString(R.string.acccess_level_none)
            OmniAccessLevel.OWNER -> resources.getString(R.string.access_level_owner)
        }
        // INVISIBLE rather than GONE keeps the row layout the same whether it is checked or not.
        binding.valueImage.visibility = if (data.attributes.isSelected) View.VISIBLE else View.INVISIBLE
        binding.root.isSelected = data.attributes.isSelected
        binding.root.isClickable = data.attributes.isSelectable
        // A selected but unselectable row keeps its title enabled, so the current level never
        // looks greyed out.
        binding.title.isEnabled = data.attributes.isSelectable || data.attributes.isSelected
    }

    companion object {
        @JvmField
        val LAYOUT = R.layout.gmv2_item_title_value_link
    }
}
