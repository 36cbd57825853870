/*
 * Renders the temporary schedule choice: a row whose start and end date and time fields are shown
 * only while it is selected. The constructor tags each of the four fields with a
 * WaAccessScheduleDate or WaAccessScheduleTime value. A tap on any field goes up as a click action
 * carrying that value as the secondary id, and a tap elsewhere on the row sends a plain click
 * action. onBind formats the rule's start and end instants in the schedule's resolved time zone
 * for both the date fields and the time fields.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view

import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemLockAccessScheduleTemporaryBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleTime
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A class ViewHolder for the temporary access schedule item
 */
class TemporaryViewHolder(
    itemView: View
) : BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>(itemView) {

    private val binding = Gmv2ItemLockAccessScheduleTemporaryBinding.bind(itemView)

    init {

        binding.apply {

            binding.startDate.setTag(R.id.tag_dow, WaAccessScheduleDate.START_DATE)
            binding.endDate.setTag(R.id.tag_dow, WaAccessScheduleDate.END_DATE)

            binding.startTime.setTag(R.id.tag_dow, WaAccessScheduleTime.START_TIME)
            binding.endTime.setTag(R.id.tag_dow, WaAccessScheduleTime.END_TIME)

            binding.startDate.setOnClickListener { handleDateClick(startDate) }
            binding.endDate.setOnClickListener { handleDateClick(endDate) }
            // The time fields share the date handler, which only forwards the tag, so their
            // WaAccessScheduleTime value still tells them apart from the dates.
            binding.startTime.setOnClickListener { handleDateClick(startTime) }
            binding.endTime.setOnClickListener { handleDateClick(endTime) }


            itemView.setOnClickListener { submitClickAction() }
        }
    }

    private fun handleDateClick(view: View) {
        val type = view.getTag(R.id.tag_dow)
        submitClickAction(secondaryId = type)
    }

    override fun onBind(listItemModel: ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>) {

        // Throws ClassCastException if the item holds any other schedule subtype.
        val accessSchedule = listItemModel.data.accessSchedule as WindowAccessSchedule.Temporary

        // Init visibility
        val isSelectable = listItemModel.data.attributes.isSelectable
        val isSelected = listItemModel.data.attributes.isSelected

        binding.accessScheduleContainer.visibility = if (isSelected) View.VISIBLE else View.GONE
        binding.selection.visibility = if (isSelected) View.VISIBLE else View.GONE

        // Clickability follows only isSelectable and visibility only isSelected, so a selected but
        // non-selectable row shows its fields without taking taps.
        binding.root.isClickable = isSelectable
        binding.startDate.isClickable = isSelectable
        binding.endDate.isClickable = isSelectable
        binding.startTime.isClickable = isSelectable
        binding.endTime.isClickable = isSelectable

        // Date
        var tz = (listItemModel.data.accessSchedule as WindowAccessSchedule.Temporary).resolvedTZ
        // The date and the time of each end come from the same rule instant, formatted in tz.
        binding.startDate.text = DateTimeUtil.getShortDateNoTimeZone(accessSchedule.rule.startTime, tz)
        binding.endDate.text = DateTimeUtil.getShortDateNoTimeZone(accessSchedule.rule.endTime, tz)

        // Time
        val startTime = DateTimeUtil.getShortTimeAutoAppendTimeZone(accessSchedule.rule.startTime, tz)
        val endTime = DateTimeUtil.getShortTimeAutoAppendTimeZone(accessSchedule.rule.endTime, tz)

        binding.startTime.text = startTime.first
        binding.endTime.text = endTime.first
        // The pair's second value is an optional zone label: when it is non-null it is written
        // into the zone view and shown, and when it is null the view is hidden.
        binding.startTimeTimezone.run { visibility = startTime.second?.let { text = it; View.VISIBLE } ?: View.GONE }
        binding.endTimeTimezone.run { visibility = endTime.second?.let { text = it; View.VISIBLE } ?: View.GONE }

        binding.root.isSelected = isSelected
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(TemporaryViewHolder::class.java.simpleName)

        const val LAYOUT = R.layout.gmv2_item_lock_access_schedule_temporary
    }
}
