/*
 * Renders the recurring schedule choice: a row with seven day toggles and start and end time
 * fields, shown only while the row is selected. The constructor wires every day and time view to a
 * handler once, using a view tag to tell which day or time was tapped. onBind then copies the
 * rule's days and times from the bound item into those views. Day taps go up as modification
 * actions, while time taps and row taps go up as click actions.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view

import android.view.View
import android.widget.TextView
import biweekly.util.DayOfWeek
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemLockAccessScheduleRecurringBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WaAccessScheduleTime
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData
import com.brabefen.luna.utils.LocaleUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A class ViewHolder for the recurring access schedule item
 */
class RecurringViewHolder(
    itemView: View
) : BaseListItemModelViewHolder<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>(itemView) {

    private val binding = Gmv2ItemLockAccessScheduleRecurringBinding.bind(itemView)

    /**
     * Fixed day-to-view map, walked once to set up listeners and again on every bind to mark the
     * days contained in the rule.
     */
    private val dayViews: Map<DayOfWeek, TextView> = mapOf(
        DayOfWeek.SUNDAY to binding.sunday,
        DayOfWeek.MONDAY to binding.monday,
        DayOfWeek.TUESDAY to binding.tuesday,
        DayOfWeek.WEDNESDAY to binding.wednesday,
        DayOfWeek.THURSDAY to binding.thursday,
        DayOfWeek.FRIDAY to binding.friday,
        DayOfWeek.SATURDAY to binding.saturday
    )

    init {
        dayViews.forEach { (dayOfWeek, view) ->
            view.text = LocaleUtils.getDayOfWeek(dayOfWeek)
            // handleDayClick casts this tag back to DayOfWeek, so each day view must carry one
            // here.
            view.setTag(R.id.tag_dow, dayOfWeek)
            view.setOnClickListener { handleDayClick(view) }
        }

        binding.apply {
            // The time fields carry a WaAccessScheduleTime under the same tag key, and
            // handleTimeClick forwards it as the secondary id so a listener can tell start from
            // end.
            binding.startTime.setTag(R.id.tag_dow, WaAccessScheduleTime.START_TIME)
            binding.endTime.setTag(R.id.tag_dow, WaAccessScheduleTime.END_TIME)
            binding.startTime.setOnClickListener { handleTimeClick(binding.startTime) }
            binding.endTime.setOnClickListener { handleTimeClick(binding.endTime) }


            itemView.setOnClickListener { submitClickAction() }
        }
    }

    private fun handleTimeClick(view: View) {
        val type = view.getTag(R.id.tag_dow)
        submitClickAction(secondaryId = type)
    }

    private fun handleDayClick(view: View) {
        val dow: DayOfWeek = view.getTag(R.id.tag_dow) as DayOfWeek
        // The toggle shows on the view at once and its new state is sent together with the day.
        // onBind resets every day view from rule.recurrenceDays, so a rebind from a model without
        // the change undoes the toggle. Example: tapping a selected MONDAY sends MONDAY to false.
        view.isSelected = !view.isSelected
        submitModificationAction(dow to view.isSelected, dow)
    }

    override fun onBind(listItemModel: ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>) {
        val isSelected = listItemModel.data.attributes.isSelected
        val isSelectable = listItemModel.data.attributes.isSelectable

        binding.root.isSelected = isSelected
        binding.root.isClickable = isSelectable
        binding.selection.visibility = if (isSelected) View.VISIBLE else View.GONE
        binding.accessScheduleContainer.visibility = if (isSelected) View.VISIBLE else View.GONE

        binding.startTime.isEnabled = isSelectable
        binding.endTime.isEnabled = isSelectable

        // Throws ClassCastException unless the item holds a Recurring schedule, so only such items
        // may be bound to this holder.
        val accessSchedule = listItemModel.data.accessSchedule as WindowAccessSchedule.Recurring

        accessSchedule.rule.let { rule ->

            // Update days
            val days = rule.recurrenceDays
            dayViews.forEach { (dayOfWeek, view) ->
                view.isSelected = days.contains(dayOfWeek)
                view.isClickable = isSelectable
            }

            // Update time
            val tz = (listItemModel.data.accessSchedule as WindowAccessSchedule.Recurring).resolvedTZ
            binding.startTime.isClickable = isSelectable
            binding.endTime.isClickable = isSelectable
            // Only the formatted time, the first value of the returned pair, is shown; both zone
            // labels are hidden below whatever the pair's second value is.
            binding.startTime.text = DateTimeUtil.getShortTimeAutoAppendTimeZone(rule.startTime, tz, false).first
            binding.endTime.text = DateTimeUtil.getShortTimeAutoAppendTimeZone(rule.endTime, tz, false).first

            binding.startTimeTimezone.visibility = View.GONE
            binding.endTimeTimezone.visibility = View.GONE

        }

    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(RecurringViewHolder::class.java.simpleName)

        const val LAYOUT = R.layout.gmv2_item_lock_access_schedule_recurring
    }
}
