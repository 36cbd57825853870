/*
 * Renders the "always" choice of the window access schedule list as a single row. Title and check
 * icon are fixed when the holder is built, and each bind only applies the item's selected and
 * selectable flags. A tap anywhere on the row goes up through submitClickAction with no secondary
 * id.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A class ViewHolder for the "always" access schedule item
 */
class AlwaysViewHolder(itemView: View)
    : BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>(itemView) {

    /**
     * Binds to the existing item view, so that view must come from the layout named by LAYOUT or
     * the generated bind call fails.
     */
    private val binding = Gmv2ItemTitleValueLinkBinding.bind(itemView)

    init {
        binding.apply {
            // These views never depend on the bound item, so they are set once here rather than on
            // every bind; the value text stays hidden for the holder's whole life.
            binding.valueText.visibility = View.GONE
            binding.title.setText(R.string.access_schedule_always)
            binding.valueImage.setImageResource(R.drawable.ic_check_teal)

            itemView.setOnClickListener { submitClickAction() }
        }
    }

    override fun onBind(listItemModel: ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>) {

        val isSelected = listItemModel.data.attributes.isSelected
        val isSelectable = listItemModel.data.attributes.isSelectable

        // The check icon marks only the chosen row; a non-selectable row disables the title and
        // stops taking clicks but can still show as selected.
        binding.valueImage.visibility = if (isSelected) View.VISIBLE else View.GONE
        binding.title.isSelected = isSelected
        binding.title.isEnabled = isSelectable
        binding.root.isSelected = isSelected
        binding.root.isClickable = isSelectable
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(AlwaysViewHolder::class.java.simpleName)

        const val LAYOUT = R.layout.gmv2_item_title_value_link
    }

}
