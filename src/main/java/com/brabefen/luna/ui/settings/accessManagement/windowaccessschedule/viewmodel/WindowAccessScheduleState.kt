/*
 * Describes what the window access schedule screen renders, assembled through a Builder that adds
 * one row per schedule option. The Builder gathers rows in call order, records which schedule is
 * selected, and build() turns that into the immutable state, copying the row list so later builder
 * calls cannot change it.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.viewmodel

import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.ItemType
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model.WindowAccessScheduleListItemData
import com.brabefen.luna.ui.settings.common.ViewAttributes
import org.joda.time.DateTimeZone

/**
 * Screen state of the window system's access schedule: the list rows (always, recurring,
 * temporary), the one selected schedule, and whether saving is enabled.
 */
data class WindowAccessScheduleState(
    val models: List<ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>>,
    val currentSelectedSchedule: WindowAccessSchedule,
    val isSaveEnabled: Boolean
) {

    /**
     * Exactly one added item must be selected: a second selection throws IllegalStateException,
     * none makes build() throw. Rows keep the order they were added in; their view types are the
     * ones the list's view holder factory maps (see [ItemType]).
     */
    class Builder {
        /**
         * Stays null until a row added with isSelected true sets it; build() fails while it is
         * still null.
         */
        private var selectedSchedule: WindowAccessSchedule? = null
        /**
         * build() copies this list with toList, so each built state keeps its own rows.
         */
        private val items = mutableListOf<ListItemModel<WindowAccessScheduleItemIdentifier, WindowAccessScheduleListItemData>>()
        /**
         * Defaults to false, so saving is disabled unless setSaveEnabled is called.
         */
        private var saveEnabled = false

        /**
         * The Always option carries no rule or time zone, unlike the two scheduled options.
         */
        fun addAlwaysItem(isSelected: Boolean, isSelectable: Boolean): Builder =
            addItem(ItemType.UNSCHEDULED, WindowAccessScheduleItemIdentifier.ID_ALWAYS, WindowAccessSchedule.Always, isSelected, isSelectable)

        /**
         * Temporary rows use the SCHEDULED_RANGE view type.
         */
        fun addTemporaryItem(isSelected: Boolean, isSelectable: Boolean, rule: Rule, resolvedTimeZone: DateTimeZone): Builder =
            addItem(ItemType.SCHEDULED_RANGE, WindowAccessScheduleItemIdentifier.ID_TEMPORARY, WindowAccessSchedule.Temporary(rule, resolvedTimeZone), isSelected, isSelectable)

        /**
         * Recurring rows use the SCHEDULED_WEEKLY view type.
         */
        fun addRecurringItem(isSelected: Boolean, isSelectable: Boolean, rule: Rule, resolvedTimeZone: DateTimeZone): Builder =
            addItem(ItemType.SCHEDULED_WEEKLY, WindowAccessScheduleItemIdentifier.ID_RECURRING, WindowAccessSchedule.Recurring(rule, resolvedTimeZone), isSelected, isSelectable)

        /**
         * May be called at any point before build(); the last call wins.
         */
        fun setSaveEnabled(enabled: Boolean): Builder {
            saveEnabled = enabled
            return this
        }

        /**
         * Example: addAlwaysItem(false, true) then addRecurringItem(true, true, rule, zone) yields
         * two rows with Recurring as the current selection.
         */
        fun build() = WindowAccessScheduleState(
            models = items.toList(),
            currentSelectedSchedule = selectedSchedule ?: throw IllegalStateException("There is no selected schedule"),
            isSaveEnabled = saveEnabled
        )

        private fun addItem(
            @ItemType type: Int,
            identifier: WindowAccessScheduleItemIdentifier,
            schedule: WindowAccessSchedule,
            isSelected: Boolean,
            isSelectable: Boolean
        ): Builder {
            // The check runs before the row is added, so calling addAlwaysItem(true, …) and then
            // addTemporaryItem(true, …) throws without adding the Temporary row.
            if (isSelected) {
                check(selectedSchedule == null) {
                    "Attempted to set a second schedule as selected (current=$selectedSchedule, attempted=$schedule)"
                }
                selectedSchedule = schedule
            }
            items.add(
                ListItemModel(
                    type = type,
                    identifier = identifier,
                    data = WindowAccessScheduleListItemData(schedule, ViewAttributes(isSelected = isSelected, isSelectable = isSelectable))
                )
            )
            // Returning the builder lets the add calls be chained.
            return this
        }
    }
}
