/*
 * Draws a repeating schedule as a row that expands when selected. It shows a button for each day
 * of the week and start and end times. The constructor labels the day buttons and attaches the
 * listeners once. Day taps flip the button at once and report the day through
 * submitModificationAction. Time taps report which time was tapped through submitClickAction.
 * onBind then sets every state again from the bound schedule, so the model stays the source of
 * truth.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view

import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import biweekly.util.DayOfWeek
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemLockAccessScheduleRecurringBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichTime
import com.brabefen.luna.utils.LocaleUtils
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class RecurringViewHolder(itemView: View) :
    BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>(itemView) {

    private val binding: Gmv2ItemLockAccessScheduleRecurringBinding =
        Gmv2ItemLockAccessScheduleRecurringBinding.bind(itemView)

    /**
     * Must stay declared after binding: property initializers run in order, and an earlier
     * position would read binding before it is set.
     */
    private val dayViews = mapOf(
        DayOfWeek.SUNDAY to binding.sunday,
        DayOfWeek.MONDAY to binding.monday,
        DayOfWeek.TUESDAY to binding.tuesday,
        DayOfWeek.WEDNESDAY to binding.wednesday,
        DayOfWeek.THURSDAY to binding.thursday,
        DayOfWeek.FRIDAY to binding.friday,
        DayOfWeek.SATURDAY to binding.saturday,
    )

    /**
     * Each day button keeps its DayOfWeek under the R.id.tag_dow key, so one shared handler can
     * tell which day was tapped.
     */
    init {
        //day of weeks set up, also add the click listener.
        dayViews.forEach { pair ->
            val dow = pair.key
            pair.value.run {
                text = LocaleUtils.getDayOfWeek(dow)
                setTag(R.id.tag_dow, dow)
                setOnClickListener(::handleDayClick)
            }
        }
        //time set up, also add the click listener.
        binding.startTime.run {
            setTag(R.id.tag_dow, WhichTime.START_TIME)
            setOnClickListener(::onTimeClick)
        }
        binding.endTime.run {
            setTag(R.id.tag_dow, WhichTime.END_TIME)
            setOnClickListener(::onTimeClick)
        }

        binding.root.setOnClickListener {
            submitClickAction()
        }
    }

    /**
     * Flips the button's selection right away, then reports the day with its new state. For
     * example, tapping an unselected Monday submits (MONDAY, true). The next onBind sets
     * isSelected again from recurrenceDays, so the toggle lasts only if the model is updated.
     */
    private fun handleDayClick(view: View) {
        val dow = view.getTag(R.id.tag_dow) as DayOfWeek
        val selected = !view.isSelected
        view.isSelected = selected

        Pair(dow, selected).apply {
            submitModificationAction(this, dow)
        }
    }

    /**
     * Sends the WhichTime tag as the secondary id, so the receiver can tell a start-time tap from
     * an end-time tap.
     */
    private fun onTimeClick(view: View) {
        submitClickAction(secondaryId = view.getTag(R.id.tag_dow))
    }

    override fun onBind(listItemModel: ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>) {
        val selected = listItemModel.data.attributes.isSelected
        val selectable = listItemModel.data.attributes.isSelectable

        binding.root.run {
            isSelected = selected
            isClickable = selectable
        }

        //expanded y/n
        binding.selection.visibility = if (selected) View.VISIBLE else View.GONE
        // Only the selected schedule shows its editing area; the other rows shrink to their
        // header.
        binding.accessScheduleContainer.visibility = if (selected) View.VISIBLE else View.GONE

        // row: Start and end times
        binding.startTime.isEnabled = selectable
        binding.endTime.isEnabled = selectable

        // row: day of week row
        val recurring: LockAccessSchedule.Recurring =
            listItemModel.data.accessSchedule as LockAccessSchedule.Recurring
        val rule = recurring.rule

        rule.recurrenceDays.let { recurrenceDays ->
            dayViews.forEach { pair ->
                val dow = pair.key
                pair.value.run {
                    // Sets every day button, not only the selected ones, because a reused holder
                    // still carries the state from the last item it showed.
                    isSelected = recurrenceDays.contains(dow)
                    isClickable = selectable
                }
            }
        }

        // row: timezone label and start/end times
        val tz = (listItemModel.data.accessSchedule as LockAccessSchedule.Recurring).resolvedTZ
        binding.startTime.isClickable = selectable
        binding.endTime.isClickable = selectable

        // Only the time text of the returned pair is used. The timezone labels are always hidden
        // for repeating schedules.
        binding.startTime.text = DateTimeUtil.getShortTimeAutoAppendTimeZone(rule.startTime, tz, false).first
        binding.endTime.text = DateTimeUtil.getShortTimeAutoAppendTimeZone(rule.endTime, tz, false).first
        binding.startTimeTimezone.visibility = View.GONE
        binding.endTimeTimezone.visibility = View.GONE
    }

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.gmv2_item_lock_access_schedule_recurring

        private val logger = LoggerFactory.getLogger(RecurringViewHolder::class.java.simpleName)
    }
}
