/*
 * Draws a one-off schedule as a row that expands when selected. It shows start and end dates and
 * times. The constructor tags the four date and time views with a WhichDate or WhichTime value and
 * sends their taps through one handler to submitClickAction. A tap on the row itself submits with
 * no secondary id. onBind formats the rule's start and end in the schedule's resolved timezone. It
 * shows a timezone label next to a time only when the formatter returns one.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view

import android.view.View
import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemLockAccessScheduleTemporaryBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichDate
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.WhichTime
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class TemporaryViewHolder(itemView: View) :
    BaseListItemModelViewHolder<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>(itemView) {

    private val binding: Gmv2ItemLockAccessScheduleTemporaryBinding =
        Gmv2ItemLockAccessScheduleTemporaryBinding.bind(itemView)

    /**
     * The time views also use handleDateClick, because it only forwards whatever tag the view
     * holds.
     */
    init {
        //date set up, also add the click listener.
        binding.startDate.run {
            setTag(R.id.tag_dow, WhichDate.START_DATE)
            setOnClickListener(::handleDateClick)
        }
        binding.endDate.run {
            setTag(R.id.tag_dow, WhichDate.END_DATE)
            setOnClickListener(::handleDateClick)
        }
        //time set up, also add the click listener.
        binding.startTime.run {
            setTag(R.id.tag_dow, WhichTime.START_TIME)
            setOnClickListener(::handleDateClick)
        }
        binding.endTime.run {
            setTag(R.id.tag_dow, WhichTime.END_TIME)
            setOnClickListener(::handleDateClick)
        }

        binding.root.setOnClickListener {
            submitClickAction()
        }
    }

    /**
     * The secondary id is a WhichDate or WhichTime value, so the receiver learns which of the four
     * fields was tapped.
     */
    private fun handleDateClick(view: View) {
        submitClickAction(secondaryId = view.getTag(R.id.tag_dow))
    }

    override fun onBind(listItemModel: ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>) {
        // The cast assumes a Temporary schedule. Any other variant throws ClassCastException.
        val temporary = listItemModel.data.accessSchedule as LockAccessSchedule.Temporary
        val selectable = listItemModel.data.attributes.isSelectable
        val selected = listItemModel.data.attributes.isSelected

        // The date and time area and the selection marker appear only while this schedule is
        // selected.
        binding.accessScheduleContainer.visibility = if (selected) View.VISIBLE else View.GONE
        binding.selection.visibility = if (selected) View.VISIBLE else View.GONE

        binding.root.isClickable = selectable

        binding.startDate.isClickable = selectable
        binding.endDate.isClickable = selectable
        binding.startTime.isClickable = selectable
        binding.endTime.isClickable = selectable

        val tz = (listItemModel.data.accessSchedule as LockAccessSchedule.Temporary).resolvedTZ

        //date
        binding.startDate.text = DateTimeUtil.getShortDateNoTimeZone(temporary.rule.startTime, tz)
        binding.endDate.text = DateTimeUtil.getShortDateNoTimeZone(temporary.rule.endTime, tz)

        //time, with timezone label
        val startTimeOperation = DateTimeUtil.getShortTimeAutoAppendTimeZone(temporary.rule.startTime, tz)
        val endTimeOperation = DateTimeUtil.getShortTimeAutoAppendTimeZone(temporary.rule.endTime, tz)

        binding.startTime.text = startTimeOperation.first
        binding.endTime.text = endTimeOperation.first

        // A null second value means there is no label, so the view is hidden. Otherwise its text
        // is set and it is shown. Both branches set the visibility, so a reused holder never keeps
        // a label from an earlier item.
        binding.startTimeTimezone.apply {
            startTimeOperation.second?.let {
                binding.startTimeTimezone.text = it
                visibility = View.VISIBLE
            } ?: run { visibility = View.GONE }
        }

        binding.endTimeTimezone.apply {
            endTimeOperation.second?.let {
                binding.endTimeTimezone.text = it
                visibility = View.VISIBLE
            } ?: run { visibility = View.GONE }
        }

        // The selection state is set last, after all the content has been bound.
        binding.root.isSelected = selected
    }

    companion object {
        @JvmField
        @LayoutRes
        val LAYOUT = R.layout.gmv2_item_lock_access_schedule_temporary

        private val logger = LoggerFactory.getLogger(TemporaryViewHolder::class.java.simpleName)
    }
}
