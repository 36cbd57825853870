/*
 * Draws the always-access row. Its title and check icon are fixed once in init, and each bind only
 * switches selection and enabled state from the row's attributes. Taps on the row go through the
 * base holder's click action.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The [ItemType.UNSCHEDULED] schedule variant available for the access schedule [ListItemModel]
 */
class AlwaysViewHolder(itemView: View) :
    BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>(itemView) {

    /**
     * Binds to the view it is given, so that view must come from the layout held in LAYOUT.
     */
    private val binding: Gmv2ItemTitleValueLinkBinding = Gmv2ItemTitleValueLinkBinding.bind(itemView)

    init {
        // The value text stays hidden, and only the check image is shown on the value side.
        binding.valueText.visibility = View.GONE
        binding.title.setText(R.string.access_schedule_always)
        binding.valueImage.setImageResource(R.drawable.ic_check_teal)

        binding.root.setOnClickListener {
            this@AlwaysViewHolder.submitClickAction()
        }
    }

    override fun onBind(listItemModel: ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>) {
        val isSelected = listItemModel.data.attributes.isSelected
        val isSelectable = listItemModel.data.attributes.isSelectable

        // The check shows only on the selected row, and GONE frees its space when the row is not
        // selected.
        binding.valueImage.visibility = if (isSelected) View.VISIBLE else View.GONE

        binding.title.isSelected = isSelected
        binding.title.isEnabled = isSelectable
        binding.root.isSelected = isSelected
        // Set after the click listener, so a row that can't be selected does not take taps.
        binding.root.isClickable = isSelectable
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(AlwaysViewHolder::class.java.simpleName)

        val LAYOUT = R.layout.gmv2_item_title_value_link
    }
}
