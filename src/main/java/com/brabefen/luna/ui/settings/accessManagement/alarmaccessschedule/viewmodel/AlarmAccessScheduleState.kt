/*
 * Builds the immutable state for the alarm access schedule list. A Builder collects one row per
 * schedule option, tracks which row is selected and records whether saving is allowed. Rows keep
 * the order of the add calls, and each call returns the same Builder so calls can be chained.
 * Exactly one added row must be selected: a second selection fails at its add call, and no
 * selection fails at build.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.viewmodel

import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.common.ViewAttributes
import org.joda.time.DateTimeZone

/**
 * Holds the rows to show, the schedule chosen among them and whether saving is enabled.
 */
data class AlarmAccessScheduleState(
    val models: List<ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>>,
    val currentSelectedSchedule: AlarmAccessSchedule,
    val isSaveEnabled: Boolean
) {

    class Builder {
        /**
         * Set at most once, by setSelectedSchedule, and stays null until an add call passes
         * isSelected true.
         */
        private var selectedSchedule: AlarmAccessSchedule? = null
        /**
         * Grows by one row per add call and becomes the built state's models list.
         */
        private val items = mutableListOf<ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>>()
        /**
         * Defaults to false, so saving stays disabled unless setSaveEnabled(true) is called.
         */
        private var saveEnabled = false

        /**
         * The selection is claimed before the row is added, so a duplicate selection throws and
         * the row is not added.
         */
        fun addAlwaysItem(isSelected: Boolean, isSelectable: Boolean): Builder {
            val alwaysItem = AlarmAccessSchedule.Always
            if (isSelected) {
                setSelectedSchedule(alwaysItem)
            }
            items.add(
                ListItemModel(
                    // view types: 1 = always, 2 = temporary, 3 = recurring
                    type = 1,
                    identifier = AlarmAccessScheduleItemIdentifier.ID_ALWAYS,
                    data = AlarmAccessScheduleListItemData(
                        accessSchedule = alwaysItem,
                        attributes = ViewAttributes(isSelected = isSelected, isSelectable = isSelectable)
                    )
                )
            )
            return this
        }

        /**
         * Wraps the given rule and time zone in a Temporary schedule; selection works as for the
         * Always row.
         */
        fun addTemporaryItem(isSelected: Boolean, isSelectable: Boolean, rule: Rule, mResolvedTimeZone: DateTimeZone): Builder {
            val temporaryItem = AlarmAccessSchedule.Temporary(rule, mResolvedTimeZone)
            if (isSelected) {
                setSelectedSchedule(temporaryItem)
            }
            items.add(
                ListItemModel(
                    type = 2,
                    identifier = AlarmAccessScheduleItemIdentifier.ID_TEMPORARY,
                    data = AlarmAccessScheduleListItemData(
                        accessSchedule = temporaryItem,
                        attributes = ViewAttributes(isSelected = isSelected, isSelectable = isSelectable)
                    )
                )
            )
            return this
        }

        /**
         * Works like the temporary row, but builds a Recurring schedule.
         */
        fun addRecurringItem(isSelected: Boolean, isSelectable: Boolean, rule: Rule, mResolvedTimeZone: DateTimeZone): Builder {
            val recurringItem = AlarmAccessSchedule.Recurring(rule, mResolvedTimeZone)
            if (isSelected) {
                setSelectedSchedule(recurringItem)
            }
            items.add(
                ListItemModel(
                    type = 3,
                    identifier = AlarmAccessScheduleItemIdentifier.ID_RECURRING,
                    data = AlarmAccessScheduleListItemData(
                        accessSchedule = recurringItem,
                        attributes = ViewAttributes(isSelected = isSelected, isSelectable = isSelectable)
                    )
                )
            )
            return this
        }

        private fun setSelectedSchedule(schedule: AlarmAccessSchedule) {
            // For example, addAlwaysItem(true, …) followed by addRecurringItem(true, …) throws
            // here on the second call.
            if (selectedSchedule != null) {
                throw IllegalStateException("Attempted to set a second schedule as selected (current=$selectedSchedule, attempted=$schedule)")
            }
            selectedSchedule = schedule
        }

        fun setSaveEnabled(enabled: Boolean): Builder {
            saveEnabled = enabled
            return this
        }

        /**
         * Throws NullPointerException if no add call marked a row as selected, for example when
         * every row was added with isSelected false.
         */
        fun build() = AlarmAccessScheduleState(
            models = items,
            currentSelectedSchedule = selectedSchedule ?: throw NullPointerException("There is no Selected schedule"),
            isSaveEnabled = saveEnabled
        )
    }
}
