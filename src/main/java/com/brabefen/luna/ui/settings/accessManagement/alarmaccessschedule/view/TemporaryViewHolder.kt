/*
 * Binds a temporary access schedule list item that shows start and end dates, with time and time
 * zone fields. init tags each date and time view with its AlarmAccessScheduleDate or
 * AlarmAccessScheduleTime value and routes all four views to handleDateClick. That handler
 * forwards the tag as the secondary id of submitClickAction, while a row tap submits with no
 * secondary id. onBind reads selection and selectability from the item attributes and formats
 * dates and times in the schedule's resolved time zone. It shows a time zone label only when the
 * formatter returns an abbreviation.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view

import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.view.isVisible

import com.brabefen.luna.R
import com.brabefen.luna.databinding.Gmv2ItemLockAccessScheduleTemporaryBinding
import com.brabefen.luna.orchestra.util.DateTimeUtil
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleTime

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TemporaryViewHolder(itemView: View) : BaseListItemModelViewHolder<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>(itemView) {

    val binding: Gmv2ItemLockAccessScheduleTemporaryBinding = Gmv2ItemLockAccessScheduleTemporaryBinding.bind(itemView)

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.gmv2_item_lock_access_schedule_temporary

        private val logger: Logger = LoggerFactory.getLogger(TemporaryViewHolder::class.java.simpleName)
    }

    init {

        binding.startDate.setTag(R.id.tag_dow, AlarmAccessScheduleDate.START_DATE)
        binding.endDate.setTag(R.id.tag_dow, AlarmAccessScheduleDate.END_DATE)

        binding.startTime.setTag(R.id.tag_dow, AlarmAccessScheduleTime.START_TIME)
        binding.endTime.setTag(R.id.tag_dow, AlarmAccessScheduleTime.END_TIME)

        binding.startDate.setOnClickListener(::handleDateClick)
        binding.endDate.setOnClickListener(::handleDateClick)
        // The time fields share the date handler. Their AlarmAccessScheduleTime tag, not the
        // handler, tells the receiver which field was tapped.
        binding.startTime.setOnClickListener(::handleDateClick)
        binding.endTime.setOnClickListener(::handleDateClick)

        binding.root.setOnClickListener { submitClickAction() }

        // Start and end time fields are hidden.
        binding.startTime.isVisible = false
        binding.endTime.isVisible = false

        // Time zone labels start hidden; onBind shows them when available.
        binding.startTimeTimezone.isVisible = false
        binding.endTimeTimezone.isVisible = false
    }

    private fun handleDateClick(view: View) {
        val date = view.getTag(R.id.tag_dow)
        submitClickAction(secondaryId = date)
    }

    override fun onBind(listItemModel: ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>) {
        // The cast throws ClassCastException unless the schedule is Temporary, so only temporary
        // items may be bound here.
        val temporaryAlarmAccessSchedule = with((listItemModel.data as AlarmAccessScheduleListItemData).accessSchedule as AlarmAccessSchedule.Temporary) { rule }
        // isSelectable governs taps on the row and on each field, while isSelected governs whether
        // the container and selection mark are shown.
        val isSelectable = (listItemModel.data as AlarmAccessScheduleListItemData).attributes.isSelectable
        val isSelected =
            (listItemModel.data as AlarmAccessScheduleListItemData).attributes.isSelected

        val accessScheduleTimeZone = ((listItemModel.data as AlarmAccessScheduleListItemData).accessSchedule as AlarmAccessSchedule.Temporary).resolvedTimeZone

        // Each call returns a pair of formatted time text and a nullable time zone abbreviation.
        // timeData holds the start pair first and the end pair second.
        val timeData = with(temporaryAlarmAccessSchedule) {
            DateTimeUtil.getShortTimeAutoAppendTimeZone(startTime, accessScheduleTimeZone) to
                    DateTimeUtil.getShortTimeAutoAppendTimeZone(endTime, accessScheduleTimeZone)
        }

        binding.accessScheduleContainer.isVisible = isSelected
        binding.selection.isVisible = isSelected
        // Only clickability follows isSelectable here; unlike the recurring holder, no isEnabled
        // state is set on the fields.
        binding.root.isClickable = isSelectable
        binding.startDate.isClickable = isSelectable
        binding.endDate.isClickable = isSelectable
        binding.startTime.isClickable = isSelectable
        binding.endTime.isClickable = isSelectable

        binding.startDate.text = DateTimeUtil.getShortDateNoTimeZone(temporaryAlarmAccessSchedule.startTime, accessScheduleTimeZone)
        binding.endDate.text = DateTimeUtil.getShortDateNoTimeZone(temporaryAlarmAccessSchedule.endTime, accessScheduleTimeZone)
        binding.startTime.text = timeData.first.first
        binding.endTime.text = timeData.second.first

        // Visibility is set on every bind, which hides a label left over from a recycled item. The
        // text is replaced only when an abbreviation exists, so a hidden label may still hold old
        // text.
        binding.startTimeTimezone.isVisible = timeData.first.second != null
        timeData.first.second?.let { timeZoneAbbreviation ->
            binding.startTimeTimezone.text = timeZoneAbbreviation
        }
        binding.endTimeTimezone.isVisible = timeData.second.second != null
        timeData.second.second?.let { timeZoneAbbreviation ->
            binding.endTimeTimezone.text = timeZoneAbbreviation
        }
        binding.root.isSelected = isSelected
    }
}
