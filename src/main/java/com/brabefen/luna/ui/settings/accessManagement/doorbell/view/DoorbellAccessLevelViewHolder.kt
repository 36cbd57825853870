/*
 * Draws one doorbell access-level option as a titled row with a check mark, showing whether it is
 * selected and whether it can be chosen. The check icon is set once when the holder is built, and
 * each bind only changes its visibility. Row taps go through submitClickAction.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.view

import android.view.View
import androidx.core.view.isVisible
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemData
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemIdentifier

class DoorbellAccessLevelViewHolder(
    itemView: View
) : BaseListItemModelViewHolder<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>(itemView) {
    private val binding = Gmv2ItemTitleValueLinkBinding.bind(itemView)
    private val itemContext = itemView.context
    /**
     * This setup runs once per holder, so rebinding to another item never resets the hidden value
     * text or the check drawable.
     */
    init {
        binding.valueText.visibility = View.GONE
        binding.valueImage.setImageDrawable(resources.getDrawable(R.drawable.ic_check_teal, itemContext.theme))
        binding.root.setOnClickListener {
            submitClickAction()
        }
    }
    override fun onBind(listItemModel: ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>) {
        val data = listItemModel.data
        // The when has no else branch, so it must cover every DoorbellAccessLevel value to
        // compile.
        val accessText = when (data.accessLevel) {
            DoorbellAccessLevel.ACCESS_PERMITTED -> R.string.doorbell_access_permitted
            DoorbellAccessLevel.ACCESS_DENIED -> R.string.doorbell_access_denied
        }
        binding.title.text = resources.getText(accessText)
        binding.valueImage.isVisible = data.attributes.isSelected
        binding.root.isSelected = data.attributes.isSelected
        // setOnClickListener in init makes the row clickable, and this per-bind value then
        // overrides it, so it decides whether taps reach submitClickAction.
        binding.root.isClickable = data.attributes.isSelectable
        // The title is enabled if either flag is true. For example, a row that is selected but not
        // selectable keeps its title enabled while taps are off.
        binding.title.isEnabled = data.attributes.isSelectable || data.attributes.isSelected
    }
    companion object {
        // layout to be used by viewHolder
        const val LAYOUT = R.layout.gmv2_item_title_value_link
    }
}
