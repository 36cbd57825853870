/*
 * Builds the state for the lock access schedule screen. Each add method of the builder creates a
 * list row for the always, temporary or recurring option and records it when it is marked
 * selected. The setters store the save flag and the optional RTC data. Build must be called last,
 * and it packs the rows, the single selected schedule and those values into a
 * LockAccessScheduleState.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.viewmodel

import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessSchedule
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData
import com.brabefen.luna.ui.settings.common.ViewAttributes
import org.joda.time.DateTimeZone

/**
 * Rows keep the order of the builder's add calls. The RTC fields stay null unless their setter was
 * called.
 */
data class LockAccessScheduleState(
    val models: List<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>,
    val currentSelectedSchedule: LockAccessSchedule,
    val isSaveEnabled: Boolean,
    val rtcWifiSetupData: RtcWifiSetupData?,
    val rtcZwaveSettingSetupData: RtcZwaveSettingSetupData?,
) {

    /**
     * Builder to construct a LockAccessScheduleState
     */
    class Builder {
        /**
         * Build hands this same list to the state, so rows added after build also show up in that
         * state's models.
         */
        val models = mutableListOf<ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>>()
        private var isSaveEnabled: Boolean = false
        /**
         * Stays null until an add method is called with isSelected true, and build throws while it
         * is null.
         */
        private var selectedSchedule: LockAccessSchedule? = null
        private var rtcWifiSetupData: RtcWifiSetupData? = null
        private var rtcZwaveSettingSetupData: RtcZwaveSettingSetupData? = null

        /**
         * Allows at most one selected row: the first selected add is stored and any later one
         * throws IllegalStateException. For example, addAlwaysItem(true, …) followed by
         * addRecurringItem(true, …) fails on the second call.
         */
        private fun selectSchedule(selectedSchedule: LockAccessSchedule) {
            if (this@Builder.selectedSchedule != null) {
                throw IllegalStateException("Attempted to set a second schedule as selected " +
                        "(current=${this@Builder.selectedSchedule}, attempted=${selectedSchedule})")
            }

            this@Builder.selectedSchedule = selectedSchedule
        }

        fun addAlwaysItem(isSelected: Boolean, isSelectable: Boolean) = apply {
            val alwaysSchedule = LockAccessSchedule.Always
            val alwaysScheduleListItem = ListItemModel(
                1,
                LockAccessScheduleItemIdentifier.ID_ALWAYS,
                LockAccessScheduleListItemData(alwaysSchedule, ViewAttributes(
                    isSelected,
                    isSelectable
                )))
            // Selection is checked before the row is added, so a second selected row that throws
            // never reaches models.
            if (isSelected) {
                selectSchedule(alwaysSchedule)
            }

            models.add(alwaysScheduleListItem)
        }

        fun addRecurringItem(
            isSelected: Boolean, isSelectable: Boolean, rule: Rule, mResolvedTimezone: DateTimeZone
        ) = apply {
            // The rule and timezone become the schedule shown in this row, which becomes
            // currentSelectedSchedule when isSelected is true.
            val recurringSchedule = LockAccessSchedule.Recurring(rule, mResolvedTimezone)
            val recurringScheduleListItem = ListItemModel(
                3,
                LockAccessScheduleItemIdentifier.ID_RECURRING,
                LockAccessScheduleListItemData(recurringSchedule, ViewAttributes(
                    isSelected,
                    isSelectable
                )))
            if (isSelected) {
                selectSchedule(recurringSchedule)
            }

            models.add(recurringScheduleListItem)
        }

        fun addTemporaryItem(
            isSelected: Boolean, isSelectable: Boolean, rule: Rule, mResolvedTimezone: DateTimeZone
        ) = apply {
            val temporarySchedule = LockAccessSchedule.Temporary(rule, mResolvedTimezone)

            val temporaryScheduleListItem = ListItemModel(
                2,
                LockAccessScheduleItemIdentifier.ID_TEMPORARY,
                LockAccessScheduleListItemData(temporarySchedule, ViewAttributes(
                    isSelected,
                    isSelectable
                )))
            if (isSelected) {
                selectSchedule(temporarySchedule)
            }

            models.add(temporaryScheduleListItem)
        }

        /**
         * Needs exactly one selected row: with none it throws NullPointerException, and a second
         * one has already thrown in selectSchedule.
         */
        fun build(): LockAccessScheduleState {
            val selectedScheduleCopy = selectedSchedule
                ?: throw NullPointerException("There is no Selected schedule")

            return LockAccessScheduleState(
                models,
                selectedScheduleCopy,
                isSaveEnabled,
                rtcWifiSetupData,
                rtcZwaveSettingSetupData
            )
        }

        fun setRtcWifiSetupData(data: RtcWifiSetupData) = apply {
            rtcWifiSetupData = data
        }

        fun setRtcZwaveSettingSetupData(data: RtcZwaveSettingSetupData) = apply {
            rtcZwaveSettingSetupData = data
        }

        fun setSaveEnabled(enabled: Boolean) = apply {
            this.isSaveEnabled = enabled
        }
    }
}
