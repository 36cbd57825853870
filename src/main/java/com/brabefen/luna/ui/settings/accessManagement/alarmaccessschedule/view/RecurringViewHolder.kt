/*
 * Binds a recurring access schedule list item: seven weekday toggles plus start and end time
 * fields. Listeners are set once in init, and each handler finds out which view was tapped from
 * the value stored under the R.id.tag_dow tag. A day tap flips that toggle at once and reports the
 * day and its new state through submitModificationAction. A time tap or row tap goes through
 * submitClickAction. onBind then overwrites every selection, clickable flag and text from the
 * model, so a local toggle is replaced on the next bind.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view

import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.view.isVisible

import biweekly.util.DayOfWeek

import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemLockAccessScheduleRecurringBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleTime
import com.brabefen.luna.utils.LocaleUtils

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RecurringViewHolder(itemView: View) : BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>(itemView) {

    val binding: Gmv2ItemLockAccessScheduleRecurringBinding = Gmv2ItemLockAccessScheduleRecurringBinding.bind(itemView)

    /**
     * Keys each weekday view by its DayOfWeek so init and onBind can loop over all seven views.
     * The tag set in init carries the same key back to handleDayClick.
     */
    val dayViews: Map<DayOfWeek, TextView> = with(binding) {
        mapOf(
            DayOfWeek.SUNDAY to sunday,
            DayOfWeek.MONDAY to monday,
            DayOfWeek.TUESDAY to tuesday,
            DayOfWeek.WEDNESDAY to wednesday,
            DayOfWeek.THURSDAY to thursday,
            DayOfWeek.FRIDAY to friday,
            DayOfWeek.SATURDAY to saturday
        )
    }

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.gmv2_item_lock_access_schedule_recurring

        private val logger: Logger = LoggerFactory.getLogger(RecurringViewHolder::class.java.simpleName)
    }

    init {

        dayViews.forEach { (dayOfWeek, textView) ->
            textView.text = LocaleUtils.getDayOfWeek(dayOfWeek)
            textView.setTag(R.id.tag_dow, dayOfWeek)
            textView.setOnClickListener(::handleDayClick)
        }

        // The time views reuse the tag_dow key but hold an AlarmAccessScheduleTime value, which
        // onTimeClick forwards unchanged as the secondary id.
        binding.startTime.setTag(R.id.tag_dow, AlarmAccessScheduleTime.START_TIME)
        binding.endTime.setTag(R.id.tag_dow, AlarmAccessScheduleTime.END_TIME)

        binding.startTime.setOnClickListener(::onTimeClick)
        binding.endTime.setOnClickListener(::onTimeClick)

        binding.root.setOnClickListener { submitClickAction() }
    }

    /**
     * Flips the view before submitting. For example, an unselected MONDAY becomes selected and
     * submits MONDAY to true, with MONDAY as the secondary id. This local state lasts only until
     * onBind resets it from recurrenceDays.
     */
    private fun handleDayClick(view: View) {
        val dayOfWeek = view.getTag(R.id.tag_dow) as DayOfWeek
        val dayIsSelected = !view.isSelected
        view.isSelected = dayIsSelected
        submitModificationAction(dayOfWeek to dayIsSelected, dayOfWeek)
    }

    private fun onTimeClick(view: View) {
        val time = view.getTag(R.id.tag_dow)
        submitClickAction(secondaryId = time)
    }

    override fun onBind(listItemModel: ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>) {

        val isSelected = (listItemModel.data as AlarmAccessScheduleListItemData).attributes.isSelected
        val isSelectable = (listItemModel.data as AlarmAccessScheduleListItemData).attributes.isSelectable

        binding.root.isSelected = isSelected
        binding.root.isClickable = isSelectable
        binding.selection.isVisible = isSelected
        binding.accessScheduleContainer.isVisible = isSelected

        binding.startTime.isEnabled = isSelectable
        binding.endTime.isEnabled = isSelectable

        // The cast throws ClassCastException unless the bound schedule is Recurring, so only
        // recurring items may be routed to this holder.
        val recurringAlarmAccessSchedule = with((listItemModel.data as AlarmAccessScheduleListItemData).accessSchedule as AlarmAccessSchedule.Recurring) { rule }
        val selectedDays = recurringAlarmAccessSchedule.recurrenceDays

        // Sets every day, not only the selected ones, so a recycled view keeps no highlight from
        // an earlier item.
        dayViews.forEach { (dayOfWeek, textView) ->
            textView.isSelected = selectedDays.contains(dayOfWeek)
            textView.isClickable = isSelectable
        }

        val accessScheduleTimeZone = ((listItemModel.data as AlarmAccessScheduleListItemData).accessSchedule as AlarmAccessSchedule.Recurring).resolvedTimeZone

        binding.startTime.isClickable = isSelectable
        binding.endTime.isClickable = isSelectable
        // Only the formatted text of the returned pair (first) is used here; the second element is
        // ignored.
        binding.startTime.text = DateTimeUtil.getShortTimeAutoAppendTimeZone(recurringAlarmAccessSchedule.startTime, accessScheduleTimeZone, false).first
        binding.endTime.text = DateTimeUtil.getShortTimeAutoAppendTimeZone(recurringAlarmAccessSchedule.endTime, accessScheduleTimeZone, false).first

        // Time zone labels are not shown for recurring schedules in the list.
        binding.startTimeTimezone.isVisible = false
        binding.endTimeTimezone.isVisible = false
    }
}
