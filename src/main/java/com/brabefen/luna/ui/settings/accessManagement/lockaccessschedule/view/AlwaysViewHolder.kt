/*
 * Draws the list row for a schedule that is always allowed. The constructor sets the title, the
 * check icon and the click listener once. onBind only changes the check icon, the selected and
 * enabled states and whether the row can be clicked, using the item's attributes. Row taps go to
 * the base class through submitClickAction.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view

import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemTitleValueLinkBinding
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class AlwaysViewHolder(itemView: View) : BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>(itemView) {

    private val binding: Gmv2ItemTitleValueLinkBinding = Gmv2ItemTitleValueLinkBinding.bind(itemView)

    /**
     * The title, icon and hidden value text are the same for every item, so they are set once per
     * holder rather than on every bind.
     */
    init {
        binding.run {
            valueText.visibility = View.GONE
            title.setText(R.string.access_schedule_always)
            valueImage.setImageResource(R.drawable.ic_check_teal)

            // The listener reads nothing from the bound item, so one listener serves every item
            // this holder is reused for.
            root.setOnClickListener {
                submitClickAction()
            }
        }
    }

    override fun onBind(listItemModel: ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>) {
        val selected = listItemModel.data.attributes.isSelected
        val selectable = listItemModel.data.attributes.isSelectable

        binding.run {
            // The check icon is the only visible marker of selection. GONE removes it from the
            // layout instead of leaving an empty gap.
            valueImage.visibility = if (selected) View.VISIBLE else View.GONE
            title.isSelected = selected
            title.isEnabled = selectable

            root.isSelected = selected
            // An item that cannot be selected still draws normally but stops taking taps. Only the
            // title is greyed out through isEnabled.
            root.isClickable = selectable
        }
    }

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.gmv2_item_title_value_link

        private val logger = LoggerFactory.getLogger(AlwaysViewHolder::class.java.simpleName)
    }
}
