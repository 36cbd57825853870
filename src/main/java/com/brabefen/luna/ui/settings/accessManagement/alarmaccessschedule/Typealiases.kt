/*
 * Names the callback and list-row types used across the alarm access schedule screen, so they can
 * be declared without repeating the full lambda or generic signatures.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleDate
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleListItemData
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model.AlarmAccessScheduleTime

/**
 * Takes the start or end time and an optional string, and returns nothing.
 */
typealias AlarmAccessScheduleTimeFormatter = (AlarmAccessScheduleTime, String?) -> Unit
/**
 * Same shape as the time callback, but takes the start or end date.
 */
typealias AlarmAccessScheduleDateFormatterFun = (AlarmAccessScheduleDate, String?) -> Unit
/**
 * One row of the alarm access schedule list.
 */
typealias AlarmAccessScheduleListItemModel = ListItemModel<AlarmAccessScheduleItemIdentifier, AlarmAccessScheduleListItemData>
