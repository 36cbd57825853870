/*
 * Shows one access level row. The title names NONE, GUEST or OWNER, a check image marks the
 * selected row, and a tap is passed on through submitClickAction. The init block sets the parts
 * that stay the same for every row. onBind sets the title text, the selection and the enabled
 * state from each item's data.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.LayoutRes
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevel
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelListItemData

class AlarmAccessLevelViewHolder(itemView: View)
    : BaseListItemModelViewHolder<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>(itemView) {

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.gmv2_item_title_value_link
    }

    /**
     * Bound once per holder to itemView, so the item view must carry the ids this binding expects,
     * such as a view inflated from LAYOUT.
     */
    private val binding = Gmv2ItemTitleValueLinkBinding.bind(itemView)


    init {
        // The value text is hidden for every row, since only the check image is used to show the
        // value.
        binding.valueText.visibility = View.GONE
        binding.valueImage.setImageDrawable(
            resources.getDrawable(R.drawable.ic_check_teal, context.theme)
        )

        binding.root.setOnClickListener { handleItemClick(it) }
    }

    private fun handleItemClick(view: View) {
        submitClickAction()
    }

    override fun onBind(listItemModel: ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>) {
        // The cast assumes every item given to this holder carries AccessLevelItemData; any other
        // subtype of AlarmAccessLevelListItemData throws ClassCastException here.
        val data = listItemModel.data as AlarmAccessLevelListItemData.AccessLevelItemData

        binding.title.text = resources.getString(
            when (data.level) {
                AlarmAccessLevel.NONE -> R.string.acccess_level_none
                AlarmAccessLevel.GUEST -> R.string.access_level_guest
                AlarmAccessLevel.OWNER -> R.string.access_level_owner
            }
        )

        data.attributes.apply {
            // INVISIBLE rather than GONE keeps the image's space, so the row's layout is the same
            // whether or not it is checked.
            binding.valueImage.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE

            binding.root.apply {
                isSelected = data.attributes.isSelected
                // A row that is not selectable is made non-clickable, so touches on it do not
                // reach the listener set in init.
                isClickable = data.attributes.isSelectable
            }

            binding.title.apply {
                // The title is greyed out only when the row is neither selectable nor selected; a
                // row that is selected but not selectable still shows an enabled title.
                isEnabled = data.attributes.isSelectable || data.attributes.isSelected
            }
        }
    }
}
